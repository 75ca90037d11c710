package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.AlertaCambioUsuario.AlertaCambioUsuario;
import es.caldevo.matchpoint.library.AlertaDetalleCargo.AlertaDetalleCargo;
import es.caldevo.matchpoint.library.AlertaDetalleCargoBancario.AlertaDetalleCargoBancario;
import es.caldevo.matchpoint.library.AlertaDetalleDeuda.AlertaDetalleDeuda;
import es.caldevo.matchpoint.library.AlertaOpcionesCuentaPerfil.AlertaOpcionesCuentaPErfil;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ActividadPerfil extends Actividad {
    private int id_deporte_seleccionado;
    private String nombre_deporte_seleccionado;
    private String fotografia;
    private boolean saltarPantallaCategoriasBonosDisponiblesParaVenta;
    private double importeTrnasferencia;
    private boolean hazFinishAlVolver;
    private boolean saltarPantalla0;
    private SharedPreferences sP;
    /**
     * Static so the path survives the activity being recreated while the camera app is in front;
     * onActivityResult reads it back for request 100 and clears it after the photo is processed.
     */
    private static File captureFile = null;
    private AlertaOpcionesCuentaPErfil alertaOpcionesCuentaPerfil;
    private AlertaCambioUsuario alert;
    private AlertaDetalleCargo alertaDetalleCargo;
    private AlertaDetalleCargoBancario alertaDetalleCargoBancario;
    private AlertaDetalleDeuda alertaDetalleDeuda;
    private String codigoActual;
    private Button botonPrivacidad;
    private Boolean privacidadCargada;
    private boolean vengoDeLaWebHome;

    /**
     * Fetches the description HTML for a level id off the UI thread and opens it in ActividadWeb;
     * on failure the error code from Excepcion selects the message, with 1 as the default when no
     * exception set it.
     */
    private class CargarObtenerInfoNivel extends AsyncTask<Integer, Void, String> {
        int error = 1;

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                String html = ServicioClub.ObtenerDescripcionNivel(integers[0], ActividadPerfil.this);
                return html;
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String html) {
            if (html != null) {
                Intent intent = new Intent(ActividadPerfil.this, ActividadWeb.class);
                intent.putExtra("HTML", html);
                ActividadPerfil.this.startActivity(intent);
            } else {
                Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // The dialog is dismissed in both branches, matching the show() done by the caller
            // before execute().
            progressDialog.dismiss();
        }

    }

    /**
     * Saves the mute switches locally and sends the privacy choices to the server. It does nothing
     * and reports success until privacidadCargada is true, so settings never loaded from the
     * server are not overwritten with blank form values.
     */
    private Boolean ActualizarInformacionPrivacidad() {
        // privacidadCargada is a Boolean, so this comparison throws if it was never assigned.
        if (privacidadCargada == true) {
            sP = getSharedPreferences("data", 0);
            SharedPreferences.Editor editor = sP.edit();
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarTodo)).isChecked()) {
                editor.putBoolean("silenciarTodos", true);
            } else {
                editor.putBoolean("silenciarTodos", false);
            }
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarPartidas)).isChecked()) {
                editor.putBoolean("silenciarPartidas", true);
            } else {
                editor.putBoolean("silenciarPartidas", false);
            }
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarNoticias)).isChecked()) {
                editor.putBoolean("silenciarNoticias", true);
            } else {
                editor.putBoolean("silenciarNoticias", false);
            }
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarChats)).isChecked()) {
                editor.putBoolean("silenciarChats", true);
            } else {
                editor.putBoolean("silenciarChats", false);
            }
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro)).isChecked()) {
                editor.putBoolean("silenciarCentro", true);
            } else {
                editor.putBoolean("silenciarCentro", false);
            }
            // apply() writes the preferences asynchronously; the server call below does not wait
            // for it.
            editor.apply();
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.perfil_segmentedGroup_mostrarPerfil);
            String privacidad = "";
            int radioButtonID = radioGroup.getCheckedRadioButtonId();
            View radioButton = findViewById(radioButtonID);
            int idx = radioGroup.indexOfChild(radioButton);
            if (idx == 1) {
                privacidad = "todos";
            } else if (idx == 2) {
                privacidad = "amigos";
            } else {
                privacidad = "nadie";
            }
            Boolean localizarEnBusquedas = ((CheckBox) findViewById(R.id.perfil_checkBoxPermitirLocalizarEnBusquedas)).isChecked();
            Boolean mostrarNombre = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarNombre)).isChecked();
            Boolean mostrarCiudad = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarCiudad)).isChecked();
            Boolean mostrarEmail = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarEmail)).isChecked();
            Boolean mostrarMovil = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarMovil)).isChecked();
            Boolean autorizaEnvioInformacionComercial = ((CheckBox) findViewById(R.id.perfil_checkBoxAutorizaEnvioInformacionComercial)).isChecked();
            Boolean autorizaUsoImagen = ((CheckBox) findViewById(R.id.perfil_checkBoxAutorizaUsoImagen)).isChecked();
            Boolean noDeseRecibirComunicacionesPorEmail = ((CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaEmail)).isChecked();
            Boolean noDeseRecibirComunicacionesPorSms = ((CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms)).isChecked();
            try {
                // This is a network call on the calling thread, so the method must be run from a
                // background task; a service error is reported as false rather than thrown.
                Boolean ok = ServicioCuenta.ModificarInformacionPrivacidad(privacidad, localizarEnBusquedas, mostrarNombre, mostrarCiudad, mostrarEmail, mostrarMovil, autorizaEnvioInformacionComercial, autorizaUsoImagen, noDeseRecibirComunicacionesPorEmail, noDeseRecibirComunicacionesPorSms, ActividadPerfil.this);
                return ok;
            } catch (Excepcion e) {
                return false;
            }
        }
        return true;
    }

    public void buttonCambiarFotografia_Click(View v) {
        final CharSequence[] items = {getString(R.string.PerfilTextoHacerFoto),getString(R.string.PerfilTextoEscogerDeGaleria),getString(R.string.circuloBotonCancelar)};
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
        View vista = LayoutInflater.from(ActividadPerfil.this).inflate(R.layout.login_recuperar_contrasenya, null);
        EditText editText = (EditText) vista.findViewById(R.id.alert_editView);
        TextView textView = (TextView) vista.findViewById(R.id.alert_textView);
        ImageView imageView = (ImageView) vista.findViewById(R.id.alert_imageView);
        editText.setVisibility(View.GONE);
        textView.setText(R.string.PerfilTextoCambiarFotoPerfil);
        imageView.setImageResource(R.drawable.icon_gallery);
        builder.setCustomTitle(vista);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their localized text, so the three strings must stay
                // distinct.
                if (items[item].equals(getString(R.string.PerfilTextoHacerFoto))) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photo = null;
                        // A capture file is created only when none is pending and external storage
                        // is mounted; an existing file from an earlier attempt is reused, so a
                        // failed capture leaves the same path for the next one.
                        if ((captureFile == null) && (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
                            photo = new File(getExternalCacheDir() + "/tmp");
                            captureFile = photo;
                        }
                        if (captureFile != null) {
                            if (ContextCompat.checkSelfPermission(ActividadPerfil.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                Uri uri = Uri.fromFile(captureFile);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(ActividadPerfil.this, getPackageName() + ".provider", captureFile);
                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent, 100);
                            } else {
                                Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesDarAccesoCamara), getString(R.string.textoNoHayAccesoCamara));
                                // Permission is requested without retrying the capture; the user
                                // has to pick the option again after granting it.
                                ActivityCompat.requestPermissions(ActividadPerfil.this, new String[]{Manifest.permission.CAMERA}, 1000);
                            }
                        } else {
                            Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorNoSePuedeCapturar), "");
                        }
                    } catch (Exception e) {
                        Log.i("+++", "+++++++++++++++++++++++++++++++++++++++--" + e);
                    }
                } else if (items[item].equals(getString(R.string.PerfilTextoEscogerDeGaleria))) {
                    try {
                        if (Utils.checkSelfPermissionStotage(ActividadPerfil.this) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent, ""), 101);
                        } else {
                            Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesDarAccesoMemoria), getString(R.string.textoNoHayAccesoMemoria));
                            Utils.requestPermissionsStorage(ActividadPerfil.this, 1000);
                        }
                    } catch (Exception e) {
                        Log.i("", "+++++++++++++++++++++++++++++++++++++++--" + e);
                    }
                } else if (items[item].equals(getString(R.string.circuloBotonCancelar))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 1 returns a scanned code in the "result" extra; the transfer only runs
            // after the user confirms the amount in this dialog.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    codigoActual = data.getStringExtra("result");
                    AlertDialog.Builder dialogo = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
                    dialogo.setTitle(getString(R.string.textoTransferenciaSaldo));
                    String mensaje = String.format("\n%s : %s", getString(R.string.perfilTextImporteRecarga), Utils.FormatearPrecioInternalizacion(importeTrnasferencia));
                    dialogo.setMessage(mensaje);
                    dialogo.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.show();
                            // The code is read from the field when the button is pressed, so a
                            // later scan that replaces codigoActual before confirmation changes
                            // which code is sent.
                            new CargarTransferirSaldoQR().execute(new String[]{codigoActual});
                        }
                    });
                    dialogo.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialogo.create().show();
                }
            } else if (resultCode == RESULT_OK) {
                Bitmap imageSeleccionado = null;
                int rotacion = 0;
                if (requestCode == 100) {
                    // The camera wrote its output to captureFile through EXTRA_OUTPUT, so the full
                    // image is read from disk rather than from the returned Intent, which may
                    // carry no data.
                    imageSeleccionado = BitmapFactory.decodeFile(captureFile.getAbsolutePath());
                    ExifInterface exif = new ExifInterface(captureFile.getAbsolutePath());
                    int orientacion = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
                    if (orientacion == android.media.ExifInterface.ORIENTATION_ROTATE_180) {
                        rotacion = 180;
                    } else if (orientacion == android.media.ExifInterface.ORIENTATION_ROTATE_90) {
                        rotacion = 90;
                    } else if (orientacion == android.media.ExifInterface.ORIENTATION_ROTATE_270) {
                        // ROTATE_270 is expressed as -90, which gives the same final orientation
                        // when passed to RotarBitmap.
                        rotacion = -90;
                    }
                } else if (requestCode == 101) {
                    // Gallery picks carry no EXIF handling here, so rotacion stays 0 for request
                    // 101.
                    Uri selectedImageUri = data.getData();
                    imageSeleccionado = BitmapFactory.decodeStream(ActividadPerfil.this.getContentResolver().openInputStream(selectedImageUri));
                }
                if (imageSeleccionado != null) {
                    // The image is shrunk before rotating and compressing so the Base64 payload
                    // stays small; JPEG quality 45 trades detail for size.
                    Bitmap imgResized = Utils.resizeImageWithAspectRatio(imageSeleccionado, 240);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap imgRotada = RotarBitmap(imgResized, rotacion);
                    imgRotada.compress(Bitmap.CompressFormat.JPEG, 45, stream);
                    // The Base64 text is kept both in fotografia and as the ImageView tag, so
                    // either can supply the photo to later code.
                    fotografia = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                    ImageView imageView = (ImageView) findViewById(R.id.perfil_imageViewFotografia);
                    imageView.setImageBitmap(imgRotada);
                    imageView.setTag(fotografia);
                } else {
                    Log.i("++++++", "+++++++++Respuesta galeria++++++++");
                }
                // The temporary file is removed only when it exists and is writable; otherwise
                // captureFile keeps its path and is reused on the next capture.
                if ((captureFile != null) && (captureFile.exists()) && (captureFile.canWrite())) {
                    captureFile.delete();
                    captureFile = null;
                }
            }
        } catch (Exception e) {
            Log.i("", "+++++++++++++++++++++++++++++++++++++++++++" + e.toString());
        }
    }

    public void buttonCerrar_Click(View v) {
        botonPrivacidad.setVisibility(View.GONE);
        CargarPrivacidad();
    }


    public void buttonSilenciarTodo_Click(View v) {
        CheckBox checkBoxSilenciarTodo = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarTodo);
        CheckBox checkBoxSilenciarPartidas = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarPartidas);
        CheckBox checkBoxSilenciarNoticias = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarNoticias);
        CheckBox checkBoxSilenciarChats = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarChats);
        CheckBox checkBoxSilenciarCentro = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro);
        // Every specific mute box copies the state of the "mute all" box, both when it is checked
        // and when it is cleared.
        checkBoxSilenciarCentro.setChecked(checkBoxSilenciarTodo.isChecked());
        checkBoxSilenciarChats.setChecked(checkBoxSilenciarTodo.isChecked());
        checkBoxSilenciarNoticias.setChecked(checkBoxSilenciarTodo.isChecked());
        checkBoxSilenciarPartidas.setChecked(checkBoxSilenciarTodo.isChecked());
    }


    /**
     * Back navigation between viewFlipper pages: each page index maps to its parent page. With
     * hazFinishAlVolver, or from page 0, the screen closes; with saltarPantalla0, pages 1, 3, 6,
     * 10 and 17 also close instead of returning to page 0.
     */
    @Override
    public void Volver() {
        int hijo = viewFlipper.getDisplayedChild();
        if (hijo == 0 || hazFinishAlVolver) {
            customFinishMenuInferior();
        } else if (hijo == 1 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 3 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 4) {
            viewFlipper.setDisplayedChild(3);
        } else if (hijo == 6 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 8) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 7) {
            viewFlipper.setDisplayedChild(6);
        } else if (hijo == 9) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 10 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 11) {
            viewFlipper.setDisplayedChild(10);
        } else if (hijo == 12) {
            viewFlipper.setDisplayedChild(6);
        } else if (hijo == 13) {
            viewFlipper.setDisplayedChild(10);
        } else if (hijo == 14) {
            viewFlipper.setDisplayedChild(10);
        } else if (hijo == 15) {
            // Page 15 returns to 10 when the category step was skipped, closes when opened from
            // the web home, and otherwise goes back to 14.
            if (this.saltarPantallaCategoriasBonosDisponiblesParaVenta) {
                viewFlipper.setDisplayedChild(10);
            } else if (vengoDeLaWebHome){
                customFinishMenuInferior();
            }
            else {
                viewFlipper.setDisplayedChild(14);
            }
        } else if (hijo == 16) {
            viewFlipper.setDisplayedChild(15);
        } else if (hijo == 17 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 18) {
            viewFlipper.setDisplayedChild(17);
        } else if (hijo == 19) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 20) {
            viewFlipper.setDisplayedChild(18);
        } else if (hijo == 21) {
            viewFlipper.setDisplayedChild(11);
        } else if (hijo == 22) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 23) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 24) {
            viewFlipper.setDisplayedChild(17);
        } else if (hijo == 25) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 26) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 27) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 28) {
            viewFlipper.setDisplayedChild(0);
        } else {
            viewFlipper.setDisplayedChild(0);
        }
        // Any detail or option alert still open is hidden after navigating, so none stays over the
        // new page.
        if (alertaDetalleCargoBancario != null) alertaDetalleCargoBancario.hide();
        if (alertaDetalleCargo != null) alertaDetalleCargo.hide();
        if (alertaDetalleDeuda != null) alertaDetalleDeuda.hide();
        if (alert != null) alert.hide();
        if (alertaOpcionesCuentaPerfil != null) alertaOpcionesCuentaPerfil.hide();
    }

    public void imageButtonInfoNivel_Click(View v) {
        Spinner spinnerNivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
        try {
            progressDialog.show();
            String nivel = "";
            // A tag on the pressed view gives the level id directly; without one, the level
            // selected in the spinner is used.
            if (v.getTag() == null) {
                nivel = ((RegistroListadoNivel) spinnerNivel.getSelectedItem()).GetIdOValor();
            } else {
                nivel = (String) v.getTag();
            }
            // A non-numeric level makes parseInt throw, and the empty catch then leaves the
            // progress dialog showing.
            new CargarObtenerInfoNivel().execute(new Integer[]{Integer.parseInt(nivel)});
        } catch (Exception e) {
        }
    }

    public void MenuBonoItemClick(View view) {
        // The menu option comes from the view's tag as 0, 1 or 2; any other value shows the
        // progress dialog with no task to dismiss it.
        int id = Integer.parseInt(view.getTag().toString());
        progressDialog.show();
        switch (id) {
            case 0:
                new CargarListadoBonosDisponible().execute(new Void[]{});
                break;
            case 1:
                new CargarListadoMovimientosBonosDisponible().execute(new Void[]{});
                break;
            case 2:
                new ObtenerCategoriasBonosDisponiblesParaVenta().execute(new Void[]{});
                break;
        }
    }

    public void MenuCuotaItemClick(View view) {
        int id = Integer.parseInt(view.getTag().toString());
        progressDialog.show();
        switch (id) {
            case 0:
                new CargarObtenerCuotasActivas().execute(new Void[]{});
                break;
            case 1:
                new CargarObtenerCuotasAnteriores().execute(new Void[]{});
                break;
            case 2:
                new CargarObtenerCuotasDisponiblesParaVenta().execute(new String[]{""});
                break;
        }
    }

    public void buttonActualizarNivel_Click(View v) {
        progressDialog.show();
        new ActualizarNivel().execute(new Void[]{});
    }

    /**
     * Reads the selected level and position and sends them with the selected sport. Runs a network
     * call, so it must be invoked off the UI thread.
     */
    private Boolean ActualizarNivel() {
        Spinner spinnerNivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
        Spinner spinnerPosicion = (Spinner) findViewById(R.id.perfil_spinnerPosicion);
        String nivel = "";
        String nombreNivel = "";
        String posicion = "";
        int idNivelPosicion = 0;
        try {
            try {
                nivel = ((RegistroListadoNivel) spinnerNivel.getSelectedItem()).GetIdOValor();
                nombreNivel = ((RegistroListadoNivel) spinnerNivel.getSelectedItem()).GetNivel();
            } catch (Exception e2) {
                nombreNivel = "";
            }
            try {
                idNivelPosicion = ((RegistroListadoPosicion) spinnerPosicion.getSelectedItem()).GetId();
                posicion = ((RegistroListadoPosicion) spinnerPosicion.getSelectedItem()).GetPosicion();
            } catch (Exception e) {
            }
            Boolean ok = ServicioCuenta.ActualizarInformacionNivelDeJuego(id_deporte_seleccionado, nombre_deporte_seleccionado, nivel, nombreNivel, posicion, idNivelPosicion, ActividadPerfil.this);
            return ok;
        } catch (Excepcion e1) {
            return false;
        }
    }

}
