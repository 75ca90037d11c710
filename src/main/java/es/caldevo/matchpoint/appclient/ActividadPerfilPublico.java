package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that shows another client's public profile and its actions: friend request, message,
 * block and report. The profile id arrives in the "idCliente" extra; without a selected session
 * client the screen closes.
 */
public class ActividadPerfilPublico extends Actividad {

    /**
     * Método ejecutado en el ciclo de vida de los activitys (cuando se vuelve a mostrar por pantalla)
     */
    @Override
    public void onResume() {
        super.onResume();

        // The check runs on every resume, so the screen also closes when the session client is
        // cleared while it is in the background.
        if (DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            // Número de cliente no informado, por lo que no se podrá mostrar la ventana...
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));

            customFinishMenuInferior();
        }
    }

    /**
     * Método ejecutado en el evento de inicialización del activity
     * @param savedInstanceState Estado de la instancia previa
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and layout are set before super.onCreate, so the shared initialisation in the base
        // activity already finds the inflated views.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_perfil_publico);

        // Ejecutar la inicialización común a todos los activitys...
        super.onCreate(savedInstanceState);

        // With no session client nothing is loaded here; onResume shows the warning and closes the
        // screen.
        if (!DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            progressDialog = Utils.ObtenerProgressDialogConTheme(this);
            progressDialog.setMessage(getString(R.string.textoCargando));
            progressDialog.setCancelable(false);

            // The key is "idCliente" in lower camel case, while the message screen below is sent
            // "IdCliente"; the two keys are not the same.
            if (getIntent().hasExtra("idCliente")) {
                progressDialog.show();
                // getInt returns 0 when the value stored under the key is not an int, so the
                // request then asks for client 0.
                int idCliente = getIntent().getExtras().getInt("idCliente");
                final CargarPerfilPublico thread = new CargarPerfilPublico();
                thread.execute(idCliente);
            }
            else {
                customFinishMenuInferior();
                Utils.MostrarAlertaError(this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }
        }
    }

    /**
     * Método ejecutado cuando el usuario pulsa sobre el botón de 'Volver' (a la ventana anterior)
     */
    @Override
    public void Volver() {
        // Cerrar el activity...
        customFinishMenuInferior();
    }

    /**
     * Función que se ejecuta al hacer clic sobre el botón de propiedades del usuario, que mostrará una ventana con las diferentes opciones que puede realizar...
     * @param view Vista desde donde se ha ejecutado el evento
     */
    public void buttonOpcionesPerfilPublico_Click(View view) {
        // The tag holds the profile that CargarPerfilPublico set in onPostExecute; until loading
        // ends it is unset, so a click before then fails on the first use of perfil.
        final FichaPerfilPublico perfil = (FichaPerfilPublico)view.getTag();

        // Construir un alertdialog con las diferentes opciones del perfil publico...
        final AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfilPublico.this);
        builder.setTitle(R.string.partidasTextoOpciones);

        // Array con todas las opciones disponibles...
        final List<String> arrayOpciones = new ArrayList<String>();

        // Mostrar la petición de amistad si la relación actual no es ya de amigo...
        if (!perfil.GetRelacionConUsuarioActual())  {
            // Options are matched back by their visible text in onClick, so each label added here
            // must be built exactly as it is compared there, capitalize included.
            arrayOpciones.add(Utils.capitalize(getString(R.string.circuloTituloPeticionesDeAmistad)));
        }

        // Comprobar si está disponible la mensajería para mostrar la opción...
        if (DatosSesion.GetDisponibleMensajes()) {
            arrayOpciones.add(Utils.capitalize(getString(R.string.circuloBotonEnviarMensaje)));
        }

        // Block and report are always offered; friend request and message depend on the relation
        // and on messaging being enabled, so the index of an option in the list varies.
        arrayOpciones.add(getString(R.string.textoBloquear));
        arrayOpciones.add(getString(R.string.textoReportar));

        builder.setItems(arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Obtener el elemento seleccionado...
                String option = arrayOpciones.get(which);
                // Comparing text instead of index keeps the handler right whichever optional
                // entries were left out.
                if (option.equals(Utils.capitalize(getString(R.string.circuloTituloPeticionesDeAmistad)))) {
                    progressDialog.show();
                    // Enviar la petición de amistad...
                    final CargarEnviarSolicitudDeAmistad threadSolicitud = new CargarEnviarSolicitudDeAmistad();
                    threadSolicitud.execute(perfil.GetId());
                }
                else
                if (option.equals(Utils.capitalize(getString(R.string.circuloBotonEnviarMensaje)))) {
                    // Crear un intent y abrir la ventana...
                    Intent intent = new Intent(ActividadPerfilPublico.this, ActividadMensajes.class);
                    // Name, image id and code go along with the id so the message screen can draw
                    // its header without fetching the profile again.
                    intent.putExtra("IdCliente", perfil.GetId());
                    intent.putExtra("IdImagen", perfil.GetIdImagen());
                    intent.putExtra("Nombre", perfil.GetNombre());
                    intent.putExtra("Codigo", perfil.GetCodigo());
                    startActivity(intent);
                }
                else
                if (option.equals(getString(R.string.textoBloquear))) {

                    progressDialog.show();
                    CargarBloquearUsuario  thread = new CargarBloquearUsuario(perfil.GetId());
                    thread.execute();
                } else
                if (option.equals(getString(R.string.textoReportar))) {
                    // Obtener el tipo de la denunicia del usuario para enviarla al servidor...
                    final CharSequence[] arrayOpcionesDenunucia = {
                        getString(R.string.textoFotoInapropiada),
                            getString(R.string.textoContenidoOdio),
                            getString(R.string.textoContenidoRepetitivo),
                            getString(R.string.textoViolencia),
                            getString(R.string.textoComportamientoAbusivo),
                            getString(R.string.textoAcosoBullying),
                            getString(R.string.textoVentasPromociones),
                            getString(R.string.textoContenidoPotencialmenteInfractor)
                    };

                    final AlertDialog.Builder builderDenuncia = Utils.ObtenerAlertDialogConTheme(ActividadPerfilPublico.this);
                    builderDenuncia.setTitle(getString(R.string.partidasTextoOpciones));
                    builderDenuncia.setItems(arrayOpcionesDenunucia, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            progressDialog.show();
                            // The report reason is sent as the visible, translated label text, not
                            // as a code.
                            CargarDenuncionarUsuario  thread = new CargarDenuncionarUsuario((String)arrayOpcionesDenunucia[which], perfil.GetId());
                            thread.execute();
                        }
                    });
                    builderDenuncia.create().show();
                }
            }
        });


        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Subproceso en segundo plano que obtienen toda la información del perfil público
     */
    private class CargarPerfilPublico extends AsyncTask<Integer, Void, FichaPerfilPublico> {
        /**
         * Constructor del objeto
         */
        public CargarPerfilPublico() {
        }

        /**
         * @param params Parametros de entrada (Id del cliente que se necesita cargar)
         * @return Devuelve un objeto de tipo FichaPerfilPublico
         */
        protected FichaPerfilPublico  doInBackground(Integer... params) {
            try {
                // Any Excepcion becomes null, which onPostExecute treats as a load failure and
                // closes the screen.
                return ServicioCuenta.ObtenerFichaPerfilPublico(params[0], ActividadPerfilPublico.this);
            }
            catch (Excepcion exc) {
                return null;
            }
        }

        /**
         * @param fichaPerfilPublico Objeto FichaPerfilPublico (devuelto por la función doInBackground)
         */
        protected void onPostExecute(FichaPerfilPublico fichaPerfilPublico) {
            // Si se ha podido cargar el perfil público del usuario...
            if (fichaPerfilPublico != null) {
                // Obtener el 'textview' con el nombre del cliente...
                TextView textViewCliente = (TextView) findViewById(R.id.circulo_textViewNombrePerfilPublico);

                // Obtener el 'textview' con el número de jugador...
                TextView textViewNumJugador = (TextView) findViewById(R.id.circulo_textViewNumeroJugadorPerfilPublico);

                // Obtener el 'textview' con la ciudad del usuario
                TextView textViewCiudad = (TextView) findViewById(R.id.circulo_textViewCiudadPerfilPublico);
                // Obtener el ‘textView’ con el e-mail del usuario
                TextView textViewEmail = (TextView) findViewById(R.id.circulo_textViewEmailPerfilPublico);
                // Obtener el ‘textView’ con el número de móvil del usuario
                TextView textViewMovil = (TextView) findViewById(R.id.circulo_textViewMovilPerfilPublico);

                // Obtener el 'imageview' con la imagen de perfil del usuario...
                CircleImageView imagenPerfil = (CircleImageView)findViewById(R.id.circulo_imageViewImagenPerfilPublico);

                // ImageView de las opciones disponibles...
                ImageView imageViewOpciones = (ImageView) findViewById(R.id.circulo_imageViewOpcionesPErfilPublico);
                // The options button carries the loaded profile, which
                // buttonOpcionesPerfilPublico_Click reads back.
                imageViewOpciones.setTag(fichaPerfilPublico);

                // Nombre del usuario...
                textViewCliente.setText(fichaPerfilPublico.GetNombre());
                // Comprobar si existe o hay que ocultar el 'textview'...
                if (Utils.StringIsNullOrEmpty(fichaPerfilPublico.GetNombre())) {
                    textViewCliente.setVisibility(View.GONE);
                }
                else {
                    textViewCliente.setVisibility(View.VISIBLE);
                }

                // Número del jugador
                textViewNumJugador.setText(fichaPerfilPublico.GetCodigo());

                // Ciudad del jugador
                if(!fichaPerfilPublico.GetCiudad().trim().isEmpty()) {
                    textViewCiudad.setText(fichaPerfilPublico.GetCiudad());
                }

                // E-mail del jugador
                if(!fichaPerfilPublico.GetEmail().trim().isEmpty()) {
                    textViewEmail.setText(fichaPerfilPublico.GetEmail());
                }

                // Número de móvil del jugador
                if(!fichaPerfilPublico.GetMovil().trim().isEmpty()) {
                    textViewMovil.setText(fichaPerfilPublico.GetMovil());
                }

                // Por defecto, generar un avatar a partir del nombre del usuario
                imagenPerfil.setImageBitmap(Utils.ObtenerAvatar(ActividadPerfilPublico.this, fichaPerfilPublico.GetNombre()));
                // Si se ha indicado la imagen de perfil del usuario...
                if (fichaPerfilPublico.GetIdImagen() > 0 )  {
                    // Descargar la imagen así como su versión visualizada con un zoom
                    Utils.DescargarImagenConVisualizacionAmpliada(imagenPerfil, fichaPerfilPublico.GetIdImagen(), ActividadPerfilPublico.this);
                }
            }
            else {
                // Error, mostrar un mensaje y cerrar la ventana...
                customFinishMenuInferior();
                Utils.MostrarAlertaError(ActividadPerfilPublico.this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }

            // Cerrar el cuadro de espera...
            progressDialog.dismiss();
        }
    }

    /**
     * Subproceso en segundo plano que bloquea a un usuario
     */
    private class CargarBloquearUsuario extends AsyncTask<Void, Void, Boolean> {

        private int idCliente;

        protected CargarBloquearUsuario(int idCliente) {
            this.idCliente = idCliente;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return ServicioCuenta.BloquearUsuario(idCliente, ActividadPerfilPublico.this);
            } catch (Excepcion exc) {
                // A service error is reported to the user the same way as a false result.
                return false;
            }
        }

        @Override
        protected void  onPostExecute(Boolean success) {

            // The dialog is closed before the result alert so the alert is not left under it.
            progressDialog.dismiss();

            if (success) {
                // Mostrar el mensaje de éxito
                Utils.MostrarAlertaSuccess(ActividadPerfilPublico.this,getString(R.string.circuloPeticionEnviadaCorrectamente),"");
            }
            else {
                // ERROR AL INTENTAR BLOQUEAR
                Utils.MostrarAlertaError(ActividadPerfilPublico.this, getString(R.string.textoErrorDesconocido), "");
            }
        }
    }

    /**
     * Subproceso en segundo plano que denuncia a un usuario
     */
    private class CargarDenuncionarUsuario extends AsyncTask<Void, Void, Boolean> {

        private String comentarios;
        private int idCliente;

        protected CargarDenuncionarUsuario(String comentarios, int IdCliente) {
            this.comentarios = comentarios;
            this.idCliente = IdCliente;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // comentarios carries the chosen reason label from the report dialog.
                return ServicioCuenta.DenuncionarUsuario(idCliente, comentarios, ActividadPerfilPublico.this);
            } catch (Excepcion exc) {
                return false;
            }
        }

        @Override
        protected void  onPostExecute(Boolean success) {
            progressDialog.dismiss();

            if (success) {
                // Mostrar el mensaje de éxito
                Utils.MostrarAlertaSuccess(ActividadPerfilPublico.this,getString(R.string.circuloPeticionEnviadaCorrectamente),"");
            }
            else {
                // ERROR AL INTENTAR DENUNCIAR
                Utils.MostrarAlertaError(ActividadPerfilPublico.this, getString(R.string.textoErrorDesconocido), "");
            }
        }
    }


    /**
     * Subproceso en segundo plano que enviará la petición de amistad
     */
    private class  CargarEnviarSolicitudDeAmistad extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... ids) {
            // Three outcomes: true sent, false already pending, null a service error.
            Boolean respuesta;

            try {
                respuesta = ServicioCirculo.EnviarSolicitudAmistad(ids[0],"",ActividadPerfilPublico.this);
            }
            catch (Excepcion exc) {
                respuesta = null;
            }

            return respuesta;
        }

        protected void onPostExecute(Boolean success) {

            if (success != null) {
                // The screen is closed only when the server answered; on an error the user stays
                // on the profile.
                Volver();
                if (success) {
                    Utils.MostrarAlertaSuccess(ActividadPerfilPublico.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
                }
                else {
                    // Mostrar el aviso...
                    Utils.MostrarAlertaAviso(ActividadPerfilPublico.this, getString(R.string.circuloYaHayUnaSolicitudPendiente), "");
                }
            }
            else {
                // Mostrar el error...
                Utils.MostrarAlertaError(ActividadPerfilPublico.this, getString(R.string.circuloErrorAlEnviarPeticionAmistad), "");
            }

            // Cerrar el cuadro de espera...
            progressDialog.dismiss();
        }
    }
}
