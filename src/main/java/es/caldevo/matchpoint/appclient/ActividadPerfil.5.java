package es.caldevo.matchpoint.appclient;
import android.os.AsyncTask;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.AlertaInformacionAltaBono.AlertaInformacionAltaBono;
import es.caldevo.matchpoint.library.AlertaInformacionAltaBono.OnBottonPagarBonoInformacionAltaBono;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.library.ListadoBonosALaVenta;
import es.caldevo.matchpoint.library.ListadoNivelesDeporte;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPersonal;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.util.List;

public class ActividadPerfil extends Actividad {

    private static boolean iniciarDatosSessionPorDatosCambiados = false;
    private double saldoACtual;
    private RegistroListadoPais paisSeleccionado = new RegistroListadoPais();
    private String nombre_deporte_seleccionado;
    private String nivel_seleccionado;
    private String posicion_seleccionada;
    private int id_deporte_seleccionado;
    private String textoIdMonitor;


    // obtener información personal para cargar los datos por defecto en la ficha del cliente
    private class CargarInformacionPersonal extends AsyncTask<Void, Void, FichaInformacionPersonal> {

        /**
         * Error code captured on the background thread and read in onPostExecute.
         */
        private int error;

        public CargarInformacionPersonal() {

            // Stays at 1 unless the service throws, so a null result without an exception still
            // reports code 1.
            this.error = 1;
        }

        @Override
        protected FichaInformacionPersonal doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerFichaInformacionPersonal(ActividadPerfil.this);
            } catch (Excepcion excepcion) {
                error = excepcion.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPersonal datosPersonales) {

            progressDialog.dismiss();

            // When the flag is set, this load only refreshes the session data after a change and
            // then leaves the screen; the form controls are not filled in this branch.
            if (iniciarDatosSessionPorDatosCambiados && datosPersonales != null) {
                // The flag is static, so it is shared by every instance of the screen; it is
                // cleared here so the next load fills the form normally.
                iniciarDatosSessionPorDatosCambiados = false;

                String nombreCompleto = String.format("%s %s %s", datosPersonales.GetNombre(),
                        datosPersonales.GetApellido1(), datosPersonales.GetApellido2());

                // Only the display name and image id change; the client code and id are read back
                // from the session so the selected client stays the same.
                DatosSesion.iniciarDatosSesionSeleccionado(nombreCompleto, DatosSesion.GetCodClienteSeleccionado(), DatosSesion.GetIdClienteSeleccionado(), datosPersonales.GetIdImagen());

                CargarSeccionSwitch();
                Utils.CambiarImagenTituloTabPerfil(ActividadPerfil.this);

                Volver();

            } else if (datosPersonales != null) {

                // cargar los controles con los datos personales del usuario
                String telefonoBase = datosPersonales.GetMovil();

                // An empty mobile falls back to the landline for detecting the country.
                if (datosPersonales.GetMovil().length() == 0) {
                    telefonoBase = datosPersonales.GetTelefono();
                }

                // The country is worked out from the raw number before the prefix is stripped on
                // the next lines, so this call must come before setMovil and setTelefono; the
                // landline is used only when the mobile is empty.
                paisSeleccionado = Config.getPais(ActividadPerfil.this, telefonoBase);
                datosPersonales.setMovil(Config.getSufijoTelefono(ActividadPerfil.this, datosPersonales.GetMovil()));
                datosPersonales.setTelefono(Config.getSufijoTelefono(ActividadPerfil.this, datosPersonales.GetTelefono()));

                cargarBanderasYPrefijos();

                Button buttonCapturarFotografia = (Button) findViewById(R.id.perfil_buttonCapturarFotografia);


                // Activar los botones en función de lo que el usuario puede cambiar
                if (datosPersonales.GetPuedeModificarFotografia()) {
                    buttonCapturarFotografia.setVisibility(View.VISIBLE);
                } else {
                    buttonCapturarFotografia.setVisibility(View.GONE);
                }

                LinearLayout linearLayoutNombre = (LinearLayout) findViewById(R.id.perfil_LinearLayoutNombre);
                LinearLayout linearLayoutApellido1 = (LinearLayout) findViewById(R.id.perfil_LinearLayoutApellido1);
                LinearLayout linearLayoutApellido2 = (LinearLayout) findViewById(R.id.perfil_LinearLayoutApellido2);
                LinearLayout linearLayoutSexo = (LinearLayout) findViewById(R.id.perfil_LinearLayoutSexo);
                LinearLayout linearLayoutFechaNacimiento = (LinearLayout) findViewById(R.id.perfil_LinearLayoutFechaNacimiento);
                LinearLayout linearLayoutMovil = (LinearLayout) findViewById(R.id.perfil_LinearLayoutMovil);
                LinearLayout linearLayoutEmail = (LinearLayout) findViewById(R.id.perfil_LinearLayoutEmail);
                LinearLayout linearLayoutDomicilio = (LinearLayout) findViewById(R.id.perfil_LinearLayoutDomicilio);
                LinearLayout linearLayoutTelefono = (LinearLayout) findViewById(R.id.perfil_LinearLayoutTelefono);
                LinearLayout linearLayoutCP = (LinearLayout) findViewById(R.id.perfil_LinearLayoutCp);
                LinearLayout linearLayoutPoblacion = (LinearLayout) findViewById(R.id.perfil_LinearLayoutPoblacion);
                LinearLayout linearLayoutProvincia = (LinearLayout) findViewById(R.id.perfil_LinearLayoutProvincia);
                RelativeLayout relativeLayoutActualizar = (RelativeLayout) findViewById(R.id.perfil_linearLayout_fondo_botonActualizar);
                ImageView imageViewIconoCamara = (ImageView) findViewById(R.id.perfil_imageViewIconoCamara);
                ImageView imageViewFotografia = (ImageView) findViewById(R.id.perfil_imageViewFotografia);

                // The camera icon shows only when the photo may be changed and there is no image
                // yet (id 0). When there is no image and the photo cannot be changed, a generated
                // avatar from the name and first surname is used instead.
                if (datosPersonales.GetPuedeModificarFotografia() && datosPersonales.GetIdImagen() == 0) {
                    imageViewIconoCamara.setVisibility(View.VISIBLE);
                } else {
                    imageViewIconoCamara.setVisibility(View.GONE);

                    // cargar avatar por defecto
                    if (!datosPersonales.GetPuedeModificarFotografia() && datosPersonales.GetIdImagen() == 0) {
                        imageViewFotografia.setImageBitmap(Utils.ObtenerAvatar(ActividadPerfil.this, datosPersonales.GetNombre() + " " + datosPersonales.GetApellido1()));
                    }
                }

                // The update button is hidden only when neither the data nor the photo can be
                // changed.
                if (!datosPersonales.GetPuedeModificarDatos() && !datosPersonales.GetPuedeModificarFotografia()) {
                    relativeLayoutActualizar.setVisibility(View.GONE);
                }

                // cargar el código del usuario
                TextView textViewCodigoUsuario = (TextView) findViewById(R.id.perfil_textViewCodigoUsuario);
                if (!datosPersonales.GetCodigo().isEmpty()) {
                    textViewCodigoUsuario.setText(datosPersonales.GetCodigo());
                }

                // cargar el dni del usuario
                TextView textViewDniUsuario = (TextView) findViewById(R.id.perfil_textViewDniUsuario);
                if (!datosPersonales.GetIdent().isEmpty()) {
                    textViewDniUsuario.setText(datosPersonales.GetIdent());
                }

                // A field is locked when either its own permission or the general data permission
                // is false. A locked field with no value hides its whole row; with a value it
                // stays visible but is disabled.
                if (!datosPersonales.GetPuedeModificarPoblacion() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetPoblacion().isEmpty()) {

                        linearLayoutPoblacion.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextPoblacion));
                    }
                }


                if (!datosPersonales.GetPuedeModificarCp() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetCp().isEmpty()) {
                        linearLayoutCP.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextCp));
                    }
                }


                if (!datosPersonales.GetPuedeModificarNombre() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetNombre().isEmpty()) {
                        linearLayoutNombre.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextNombre));
                    }
                }

                if (!datosPersonales.GetPuedeModificarApellido1() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetApellido1().isEmpty()) {
                        linearLayoutApellido1.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextApellido1));
                    }
                }

                if (!datosPersonales.GetPuedeModificarApellido2() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetApellido2().isEmpty()) {
                        linearLayoutApellido2.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextApellido2));
                    }
                }

                if (!datosPersonales.GetPuedeModificarSexo() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetSexo().isEmpty()) {
                        linearLayoutSexo.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_spinnerSexo));
                    }
                }

                if (!datosPersonales.GetPuedeModificarFechaNacimiento() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.StrGetFechaNacimiento().isEmpty()) {
                        linearLayoutFechaNacimiento.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextFechaNacimiento));
                    }
                }

                if (!datosPersonales.GetPuedeModificarMovil() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetMovil().isEmpty()) {
                        linearLayoutMovil.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextMovil));
                    }
                }

                if (!datosPersonales.GetPuedeModificarEmail() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetEmail().isEmpty()) {
                        linearLayoutEmail.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextEmail));
                    }
                }

                if (!datosPersonales.GetPuedeModificarDomicilio() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetDomicilio().isEmpty()) {
                        linearLayoutDomicilio.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextDomicilio));
                    }
                }

                if (!datosPersonales.GetPuedeModificarTelefono() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetTelefono().isEmpty()) {
                        linearLayoutTelefono.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextTelefono));
                    }
                }

                if (!datosPersonales.GetPuedeModificarProvincia() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetProvincia().isEmpty()) {
                        linearLayoutProvincia.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextProvincia));
                    }
                }

                // cargar los edit con los datos del cliente
                EditText editTextNombre = (EditText) findViewById(R.id.perfil_editTextNombre);
                editTextNombre.setInputType(524528);
                // A literal "null" string counts as no value, so the field stays empty rather than
                // showing the word.
                if (!datosPersonales.GetNombre().equals("null")) {
                    editTextNombre.setText(datosPersonales.GetNombre());
                }

                EditText editTextApellido1 = (EditText) findViewById(R.id.perfil_editTextApellido1);
                editTextApellido1.setInputType(524528);
                if (!datosPersonales.GetApellido1().equals("null")) {
                    editTextApellido1.setText(datosPersonales.GetApellido1());
                }

                EditText editTextApellido2 = (EditText) findViewById(R.id.perfil_editTextApellido2);
                editTextApellido2.setInputType(524528);
                if (!datosPersonales.GetApellido2().equals("null")) {
                    editTextApellido2.setText(datosPersonales.GetApellido2());
                }

                // When the second surname is fixed and empty, its row is hidden above, so the
                // first surname label and icon are switched to the generic surname text.
                if(!datosPersonales.GetPuedeModificarApellido2() && datosPersonales.GetApellido2().isEmpty()){
                    TextView textViewApellido1 = (TextView) findViewById(R.id.perfil_textViewApellido1);
                    ImageView imageViewIconoApellido1 = (ImageView) findViewById(R.id.perfil_imageViewApellido1);
                    textViewApellido1.setText(ActividadPerfil.this.getString(R.string.perfilTextoApellido));
                    imageViewIconoApellido1.setImageResource(R.drawable.icon_users);
                }

                // cargar el combo con el sexo del cliente
                Spinner spinnerSexo = (Spinner) findViewById(R.id.perfil_spinnerSexo);

                // Position 0 is kept for any value other than "hombre" or "mujer", including an
                // empty one.
                int posicion = 0;

                if (datosPersonales.GetSexo().equals("hombre")) {

                    posicion = 1;
                } else if (datosPersonales.GetSexo().equals("mujer")) {

                    posicion = 2;
                }

                spinnerSexo.setSelection(posicion);


                EditText editTextFechaNacimiento = (EditText) findViewById(R.id.perfil_editTextFechaNacimiento);
                editTextFechaNacimiento.setInputType(524432);
                if (!datosPersonales.StrGetFechaNacimiento().equals("null")) {
                    editTextFechaNacimiento.setText(Utils.StringFechaNormalARegional(datosPersonales.StrGetFechaNacimiento()));
                }

                EditText editTextMovil = (EditText) findViewById(R.id.perfil_editTextMovil);
                editTextMovil.setInputType(524432);
                editTextMovil.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                if (!datosPersonales.GetMovil().equals("null")) {
                    editTextMovil.setText(datosPersonales.GetMovil());
                }

                EditText editTextEmail = (EditText) findViewById(R.id.perfil_editTextEmail);
                editTextEmail.setInputType(524496);
                if (!datosPersonales.GetEmail().equals("null")) {
                    editTextEmail.setText(datosPersonales.GetEmail());
                }

                EditText editTextDomicilio = (EditText) findViewById(R.id.perfil_editTextDomicilio);
                editTextDomicilio.setInputType(524528);
                if (!datosPersonales.GetDomicilio().equals("null")) {
                    editTextDomicilio.setText(datosPersonales.GetDomicilio());
                }

                EditText editTextTelefono = (EditText) findViewById(R.id.perfil_editTextTelefono);
                editTextTelefono.setInputType(524432);
                editTextTelefono.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                if (!datosPersonales.GetTelefono().equals("null")) {
                    editTextTelefono.setText(datosPersonales.GetTelefono());
                }

                EditText editTextCp = (EditText) findViewById(R.id.perfil_editTextCp);
                editTextCp.setInputType(524434);
                if (!datosPersonales.GetCp().equals("null")) {
                    editTextCp.setText(datosPersonales.GetCp());
                }

                EditText editTextPoblacion = (EditText) findViewById(R.id.perfil_editTextPoblacion);
                editTextPoblacion.setInputType(524528);
                if (!datosPersonales.GetPoblacion().equals("null")) {
                    editTextPoblacion.setText(datosPersonales.GetPoblacion());
                }

                EditText editTextProvincia = (EditText) findViewById(R.id.perfil_editTextProvincia);
                editTextProvincia.setInputType(524432);
                if (!datosPersonales.GetProvincia().equals("null")) {
                    editTextProvincia.setText(datosPersonales.GetProvincia());
                }


                // cargar la imagen del cliente si la tiene
                Utils.DescargarImagen(imageViewFotografia, datosPersonales.GetIdImagen(), getApplicationContext());

            } else {

                // Error 1002 gets the authentication warning; any other failure shows a generic
                // load error. In both cases the screen is closed.
                if (error == 1002) {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, ActividadPerfil.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), ActividadPerfil.this.getString(R.string.loginTextoAutentificacion));
                } else {
                    Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(R.string.textoErrorCargarInformacionPersonal), "");
                }

                customFinishMenuInferior();
            }
        }
    }

    private class ObtenerBonosDisponiblesParaVenta2 extends AsyncTask<Void, Void, List<RegistroOpcionCompraBono>> {

        private int idCategoria;
        private String texto;
        private int error;

        public ObtenerBonosDisponiblesParaVenta2(int idCategoria, String texto) {

            this.idCategoria = idCategoria;
            this.texto = texto;
            // Defaults to 1 so an error message can still be looked up if the service returns null
            // without throwing.
            this.error = 1;
        }

        @Override
        protected List<RegistroOpcionCompraBono> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerBonosDisponiblesParaVenta2(idCategoria, texto, ActividadPerfil.this);
            } catch (Excepcion excepcion) {

                error = excepcion.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroOpcionCompraBono> bonosALaVenta) {

            RelativeLayout linearLayoutNoHayDatos = (RelativeLayout) findViewById(R.id.bonos_noHayDatos);

            if (bonosALaVenta != null) {

                // When a monitor id is set the list is fixed to that filter, so the search box is
                // hidden.
                if (!textoIdMonitor.isEmpty()) {
                    View linearLayoutBusqueda = findViewById(R.id.bonos_linearLayoutBusqueda);
                    linearLayoutBusqueda.setVisibility(View.GONE);
                }

                if (bonosALaVenta.size() > 0) {

                    linearLayoutNoHayDatos.setVisibility(View.GONE);

                    // Child 15 of the flipper is the bonus list page; it is shown before the list
                    // view is looked up.
                    viewFlipper.setDisplayedChild(15);
                    ListView listViewBonosALaVenta = (ListView) findViewById(R.id.bonos_listViewBonosVenta);

                    if (listViewBonosALaVenta != null) {

                        listViewBonosALaVenta.setAdapter(new ListadoBonosALaVenta(ActividadPerfil.this, bonosALaVenta));
                        listViewBonosALaVenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                final RegistroOpcionCompraBono bonoAlaVenta = bonosALaVenta.get(position);
                                new AlertaInformacionAltaBono(ActividadPerfil.this, bonoAlaVenta.getIdBono(), new OnBottonPagarBonoInformacionAltaBono() {
                                    @Override
                                    public void onBoton_Click(int opcion) {

                                        progressDialog.show();
                                        // The bonus is captured as final so the payment options
                                        // load uses the item that was tapped, whatever the dialog
                                        // returns as option.
                                        new ActividadPerfil.CargarObtenerOpcionesPagoBono().execute(bonoAlaVenta.getIdBono());
                                    }
                                });
                            }
                        });
                    }
                } else {

                    linearLayoutNoHayDatos.setVisibility(View.VISIBLE);

                    EditText editTextBusqueda = (EditText) findViewById(R.id.bonos_editTextBusqueda);
                    String textoBusqueda = editTextBusqueda.getText().toString();

                    // The no-bonuses alert appears only when no search text was typed; an empty
                    // search result only shows the no-data panel.
                    if (textoBusqueda.isEmpty()) {

                        Utils.MostrarAlertaAviso(ActividadPerfil.this, ActividadPerfil.this.getString(R.string.noHayBonos), "");
                    }
                }
            } else {

                Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            // The progress dialog is dismissed on every path, including errors.
            progressDialog.dismiss();
        }
    }

    private class CargarListadoNiveles extends AsyncTask<Void, Void, List<RegistroListadoNivelesDeportes>> {
        private int error;

        public CargarListadoNiveles() {

            this.error = 1;
        }

        @Override
        protected List<RegistroListadoNivelesDeportes> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerInformacionNivelDeJuego(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoNivelesDeportes> niveles) {
            if (niveles != null) {
                if (niveles.size() > 0) {
                    ListView listViewNiveles = (ListView) findViewById(R.id.perfil_listViewNiveles);
                    if (listViewNiveles != null) {
                        listViewNiveles.setAdapter(new ListadoNivelesDeporte(ActividadPerfil.this, niveles));
                        listViewNiveles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                RegistroListadoNivelesDeportes registroNivel = niveles.get(position);
                                // The selected sport, level and position are stored on the
                                // activity so the sport sheet loaded next can use them.
                                id_deporte_seleccionado = registroNivel.GetId_Deporte();
                                nombre_deporte_seleccionado = registroNivel.GetNombreDeporte();
                                nivel_seleccionado = registroNivel.GetNivel();
                                posicion_seleccionada = registroNivel.GetPosicion();
                                progressDialog.show();
                                new ActividadPerfil.CargarObtenerFichaNivelDeporte().execute(id_deporte_seleccionado);
                            }
                        });

                        // The levels page (child 3) is shown only when the list view exists and
                        // has data.
                        viewFlipper.setDisplayedChild(3);
                    }

                } else {
                    // An empty list shows a notice and stays on the current page.
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, ActividadPerfil.this.getString(R.string.textNoHayDatos), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    private class CargarObetenerSaldoActual extends AsyncTask<Void, Void, Double> {
        @Override
        protected Double doInBackground(Void... params) {
            try {
                // Any service failure becomes null and is reported as a generic error, with no
                // error code kept.
                return ServicioCuenta.ObtenerSaldoActual(ActividadPerfil.this);
            } catch (Excepcion excepcion) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Double saldo) {

            if (saldo != null) {

                // The balance is stored before the wallet operations load so later steps can read
                // it.
                saldoACtual = saldo;
                TextView textViewSaldoAftS = (TextView) findViewById(R.id.perfil_textViewSaldo);
                textViewSaldoAftS.setText(Utils.FormatearPrecioInternalizacion(saldo));
                viewFlipper.setDisplayedChild(6);
                // The progress dialog is left open here; it is dismissed on this path only by the
                // wallet operations load that follows.
                new ActividadPerfil.CargarOperacionesMonedero().execute();

            } else {

                Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(R.string.textoErrorCargarInformacionPersonal), "");
                // On failure the dialog is closed here because no further load is started.
                progressDialog.dismiss();
            }
        }
    }

}
