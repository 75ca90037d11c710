/*
 * Shows the selected client's agenda of bookings on one screen whose view flipper has pages
 * numbered 0 to 6: upcoming list, upcoming detail, date-range search form, search results, result
 * detail, card-payment web page and waiting list. Each server call runs in an AsyncTask subclass
 * whose doInBackground calls ServicioCuenta or ServicioActividades and whose onPostExecute fills
 * views, switches the flipper page and dismisses the inherited progressDialog. The detail tasks
 * store the loaded booking in agendaDetalle, and every action task (cancel, pay, doors, lights,
 * attendance, substitute) reads its associated record id from there, so a detail must be loaded
 * before any option is used. tipoListado records which list was loaded last; it decides what gets
 * reloaded after an action and where the back navigation returns from the payment page. A detail
 * page also offers adding the booking to the device calendar and sharing a rendered image of it.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioActividades;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Agenda.OpcionesPagoReservaAgenda;
import es.caldevo.matchpoint.library.AlertaMarcarAsistencia.AlertaMarcarAsistencia;
import es.caldevo.matchpoint.library.AlertaMarcarAsistencia.OnBotonMarcarAsistenciaSeleccionado;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoEspera;
import es.caldevo.matchpoint.library.ListadoEventosAgenda;
import es.caldevo.matchpoint.library.ListadoEventosAgendaEntreFechas;
import es.caldevo.matchpoint.library.MatrizOpciones;
import es.caldevo.matchpoint.library.QR.QRCodeEncoder;
import es.caldevo.matchpoint.library.Servicio.Servicio;
import es.caldevo.matchpoint.library.cuenta.FichaEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoEspera;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Extends Actividad, from which it uses viewFlipper, progressDialog, seleccionarMenuItem and
 * customFinishMenuInferior, none of which is declared here.
 */
public class ActividadAgenda extends Actividad {
   /**
    * Booking whose detail is on screen; set only by the two detail-loading tasks and read by every
    * option handler, so those handlers assume it is non-null.
    */
   private FichaEventoAgenda agendaDetalle;
   /**
    * Holds the bonus chooser dialog so the list's item listener, created before the dialog exists,
    * can dismiss it; it is assigned right after creation and before showing.
    */
   AlertDialog alertDialog;
   private boolean actualizarAlVolver;
   /**
    * Which list was loaded last: 0 upcoming, 1 date-range results, 2 waiting list. Set only when a
    * list load succeeds, it picks the reload in ActualizarListado and the detail task to rerun
    * after a payment or device action.
    */
   private int tipoListado;
   /**
    * Which date button opened the picker: 1 for the start button, 2 for the end button; onDateSet
    * writes into the matching one.
    */
   private int botonSeleccionado;
   private Button boton_fecha_fin;
   private Button boton_fecha_inicio;
   /**
    * Together with year and month this is the date the picker opens on; onCreate sets all three to
    * today and nothing updates them, so each picker opens on the current day whatever was chosen
    * before.
    */
   private int day;
   /**
    * Id handed to onCreateDialog to build the date picker.
    */
   static final int DATE_PICKER_ID = 1111;
   /**
    * True when the activity was opened on a specific booking through the idReserva extra; Volver
    * then closes the activity from the detail page instead of stepping back to the list, which was
    * never loaded.
    */
   private boolean saltarPantalla0 = false;

   /**
    * Kept in a field so the button callback created inside buttonMarcarAsistencia_Click can hide
    * the same alert it belongs to.
    */
   private AlertaMarcarAsistencia alertaMarcarAsistencia;
   private int year;
   private int month;
   /**
    * Receives the picked date and writes it to the button chosen by botonSeleccionado, in the same
    * leading-space, regional format onCreate uses, so buscarHistorial_Click can read either button
    * back the same way.
    */
   private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener()
   {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
      {
         // DatePicker months are zero-based, hence monthOfYear + 1: picking day 7 of the third
         // month gives monthOfYear 2 and the text "7/3/" plus the year before regional conversion.
         if (botonSeleccionado == 1)
            boton_fecha_inicio.setText(String.format(Locale.getDefault(), " %s", Utils.StringFechaNormalARegional(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year))));
         if (botonSeleccionado == 2)
            boton_fecha_fin.setText(String.format(Locale.getDefault(), " %s", Utils.StringFechaNormalARegional(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year))));
      }
   };

   @Override
   public void onResume()
   {
      // Runs on every return to the screen, not only on creation, so a session that lost its
      // selected client is sent away with an authentication notice instead of showing stale data.
      super.onResume();
      if (DatosSesion.GetCodClienteSeleccionado().isEmpty())
      {
         Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
         customFinishMenuInferior();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      // The theme must be set before setContentView inflates the layout. The layout and flipper
      // lookup also run before super.onCreate, so the inherited viewFlipper field is already
      // filled when the base class's onCreate executes.
      setTheme(Config.GetTema());
      setContentView(R.layout.ventana_agenda);
      viewFlipper = findViewById(R.id.agenda_viewFlipperContenido);
      super.onCreate(savedInstanceState);
      // With no client selected none of the views are wired and no load starts; onResume, which
      // follows onCreate, shows the notice and closes the screen.
      if (!DatosSesion.GetCodClienteSeleccionado().isEmpty())
      {

         boton_fecha_inicio = findViewById(R.id.agenda_button_fecha_inicio);
         boton_fecha_fin = findViewById(R.id.agenda_button_fecha_fin);
         // Seeds the picker fields and both date buttons with today, so a search run without
         // touching the pickers covers just the current day.
         final Calendar calendario = Calendar.getInstance();
         year = calendario.get(Calendar.YEAR);
         month = calendario.get(Calendar.MONTH);
         day = calendario.get(Calendar.DAY_OF_MONTH);
         boton_fecha_inicio.setText(String.format(Locale.getDefault(), " %s", Utils.StringFechaNormalARegional(String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year))));
         boton_fecha_fin.setText(String.format(Locale.getDefault(), " %s", Utils.StringFechaNormalARegional(String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year))));
         // Hides the waiting-list menu entry when neither partidas nor actividades are enabled for
         // the session.
         if (!DatosSesion.GetDisponiblePartidas() && !DatosSesion.GetDisponibleActividades())
            findViewById(R.id.agenda_linearLayoutMenuItemListaEspera).setVisibility(View.GONE);

         progressDialog.show();
         // Marks menu entry 0 as selected so a later MenuItemClick on it is ignored as already
         // active.
         seleccionarMenuItem(0, R.id.agenda_linearLayoutMenu);

         Intent i = getIntent();
         // An incoming idReserva skips the upcoming list and opens that booking's detail straight
         // away; a missing value would be read as 0, but the branch is only taken when the extra
         // exists.
         if (i.hasExtra("idReserva"))
         {
            saltarPantalla0 = true;
            progressDialog.show();
            new CargarEventoAgenda().execute(i.getIntExtra("idReserva", 0));
         } else
         {
            progressDialog.show();
            new CargarListado().execute();
         }
      }
   }

   /**
    * Shows page 2, the date-range search form, without loading anything.
    */
   public void cargarMenuBusquedaHistorial_Click(View v)
   {
      viewFlipper.setDisplayedChild(2);
   }

   public void buscarHistorial_Click(View v)
   {
      // The button texts carry the leading space added when they were set; all spaces are stripped
      // before converting the regional date back to the normal format the service expects.
      String fechaInicio = boton_fecha_inicio.getText().toString();
      fechaInicio = fechaInicio.replace(" ", "");
      String fechaFin = boton_fecha_fin.getText().toString();
      fechaFin = fechaFin.replace(" ", "");
      progressDialog.show();
      // Both dates travel as one string joined by a comma, which CargarListadoHistorial splits
      // back into start and end, so a converted date must not contain a comma itself.
      new CargarListadoHistorial().execute(Utils.StringFechaRegionalANormal(fechaInicio) + "," + Utils.StringFechaRegionalANormal(fechaFin));
   }

   /**
    * Offers sharing the booking with contacts or groups inside the app, or resending a substitute
    * request link through the system share sheet.
    */
   public void buttonBuscarSustituto_Click(View v)
   {
      AlertDialog.Builder menu = Utils.ObtenerAlertDialogConTheme(this);
      menu.setTitle(getString(R.string.partidasTextoOpciones));
      final List<String> arrayOpciones = new ArrayList();
      arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)));
      arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)));
      arrayOpciones.add(getString(R.string.circuloBotonCancelar));
      final CharSequence[] options = arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]);
      menu.setItems(options, new DialogInterface.OnClickListener()
      {
         @Override
         public void onClick(DialogInterface dialog, int which)
         {
            String opcion = arrayOpciones.get(which);
            // Options are told apart by comparing the chosen label with freshly built label
            // strings, so the three labels must stay distinct for each option to be recognised.
            if (opcion.equals(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida))))
            {
               final List<String> arrayOpcionesCompartir = new ArrayList();
               arrayOpcionesCompartir.add(Utils.capitalize(getString(R.string.mensajesTextoContactos)));
               // The groups entry exists only when the collaborative environment is enabled; the
               // sub-menu's list and labels are matched the same way as the outer menu.
               if (DatosSesion.GetDisponibleEntornoColaborativo())
                  arrayOpcionesCompartir.add(Utils.capitalize(getString(R.string.mensajesTextoGrupos)));
               arrayOpcionesCompartir.add(getString(R.string.circuloBotonCancelar));
               final CharSequence[] optionsCompartir = arrayOpcionesCompartir.toArray(new CharSequence[arrayOpcionesCompartir.size()]);
               AlertDialog.Builder menuCompartir = Utils.ObtenerAlertDialogConTheme(ActividadAgenda.this);
               menuCompartir.setTitle(Utils.capitalize(getString(R.string.MensajestextoCompartirCon)));
               menuCompartir.setItems(optionsCompartir, new DialogInterface.OnClickListener()
               {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                     String opcionCompartir = arrayOpcionesCompartir.get(which);

                     if (opcionCompartir.equalsIgnoreCase(Utils.capitalize(getString(R.string.mensajesTextoContactos))))
                     {
                        Intent intent = new Intent(ActividadAgenda.this, ActividadDifusion.class);
                        // ActividadDifusion receives the booking's associated record id, the share
                        // target type ("contacto" or "grupocolaborativo") and the selected
                        // client's id.
                        intent.putExtra("idActividad", agendaDetalle.GetIdRegistroAsociado());
                        intent.putExtra("tipo", "contacto");
                        intent.putExtra("idJugador", DatosSesion.GetIdClienteSeleccionado());
                        startActivity(intent);
                     } else if (opcionCompartir.equalsIgnoreCase(Utils.capitalize(getString(R.string.mensajesTextoGrupos))))
                     {
                        Intent intent2 = new Intent(ActividadAgenda.this, ActividadDifusion.class);
                        intent2.putExtra("idActividad", agendaDetalle.GetIdRegistroAsociado());
                        intent2.putExtra("tipo", "grupocolaborativo");
                        intent2.putExtra("idJugador", DatosSesion.GetIdClienteSeleccionado());
                        startActivity(intent2);
                     }
                  }
               });
               AlertDialog alertMenuCompartir = menuCompartir.create();
               alertMenuCompartir.show();

            } else if (opcion.equals(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida))))
            {
               // Resending fetches the substitute link from the server first; the share text is
               // built once that task returns.
               progressDialog.show();
               new CargarObtenerInformacionParaDifundirEnlaceSustituto().execute();
            } else if (opcion.equals(getString(R.string.circuloBotonCancelar)))
            {
            }
         }
      });

      menu.create().show();
   }

   /**
    * The lights and doors buttons below each start a task keyed on agendaDetalle's associated
    * record id; the task reloads the detail on success.
    */
   public void buttonAbrirPuertas_Click(View v)
   {
      progressDialog.show();
      new CargarCONTROLACCESOAbrirPuertasPorReserva().execute();
   }

   public void buttonEncenderLuces_Click(View v)
   {
      progressDialog.show();
      new CargarCONTROLLUCESEncenderLuzPorReserva().execute();
   }

   public void buttonApagarLuces_Click(View v)
   {
      progressDialog.show();
      new CargarCONTROLLUCESApagarLuzPorReserva().execute();
   }

   /**
    * Marks attendance for the loaded booking; a maximum distance of 0 means no location check, so
    * the request goes out directly.
    */
   public void buttonMarcarAsistencia_Click(View v)
   {
      if (agendaDetalle.getChecking_MetrosMaximoDistanciaCentro() == 0)
      {
         progressDialog.show();
         new CargarCheckingPorReserva().execute();
      } else
      {
         // With a distance limit set, both centre coordinates must be non-empty before the
         // location alert can be shown; otherwise an error replaces it.
         if (agendaDetalle.getLatitudCentro().length() > 0 && agendaDetalle.getLongitudCentro().length() > 0)
         {
            // The alert receives the distance limit and the centre coordinates; only its button
            // callback, after hiding it, sends the attendance request.
            alertaMarcarAsistencia = new AlertaMarcarAsistencia(this, agendaDetalle.getChecking_MetrosMaximoDistanciaCentro(), agendaDetalle.getLatitudCentro(), agendaDetalle.getLongitudCentro(), new OnBotonMarcarAsistenciaSeleccionado()
            {
               @Override
               public void onBoton_Click()
               {
                  alertaMarcarAsistencia.hide();
                  progressDialog.show();
                  new CargarCheckingPorReserva().execute();
               }
            });

            alertaMarcarAsistencia.show();
         } else
         {
            // Es necesario que se tengan las coordenadas del centro
            Utils.MostrarAlertaError(this, getString(R.string.textoCoordenadasDelCentroNoValidas), "");
         }
      }
   }

   /**
    * Builds a shareable image of the booking (logo, QR, date, time range, description and locator)
    * from a layout inflated off-screen, then hands it to the share sheet.
    */
   public void buttonCompartir_Click(View v)
   {
      Log.i("+++++++++", "++++++++++++++++++++++++");
      // Inflated with no parent, so the view is never shown on screen; createBitmapFromView gives
      // it its size before drawing.
      View layout = LayoutInflater.from(this).inflate(R.layout.agenda_detalle_evento_compartir, null);
      TextView textViewFecha = (TextView) layout.findViewById(R.id.agenda_textViewFechaDetalleEventoAgendaCompartir);
      TextView textViewHorario = (TextView) layout.findViewById(R.id.agenda_textViewHorarioDetalleEventoAgendaCompartir);
      TextView textViewDetalle = (TextView) layout.findViewById(R.id.agenda_textViewDetalleDetalleEventoAgendaCompartir);
      TextView textViewLocalizador = (TextView) layout.findViewById(R.id.agenda_textViewLocalizadorDetalleEventoAgendaCompartir);
      ImageView mImageViewQR = (ImageView) layout.findViewById(R.id.agenda_imageViewQRCompartir);
      ImageView mImageViewLogo = (ImageView) layout.findViewById(R.id.agenda_imageViewLogoCompartir);
      mImageViewLogo.setImageBitmap(Config.GetLogo());


      try
      {
         // Encodes the booking's QR text at size 300; any exception from encoding, rendering or
         // sharing ends the method without sharing anything.
         QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(agendaDetalle.getQr(), null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300);
         Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();

         mImageViewQR.setImageBitmap(bitmap);
         textViewFecha.setText(Utils.StringFechaConDia(agendaDetalle.StrGetFecha()));
         textViewHorario.setText(String.format("%s - %s", Utils.StringHoraNormalARegional(agendaDetalle.StrGetHoraInicio()), Utils.StringHoraNormalARegional(agendaDetalle.StrGetHoraFin())));
         textViewDetalle.setText(agendaDetalle.GetDescripcion());
         textViewLocalizador.setText(agendaDetalle.GetLocalizador());

         // The texts must be set before rendering, since the bitmap is drawn from the view's
         // current contents.
         Bitmap bitmapCompartir = createBitmapFromView(layout);
         guardarImagenYCompartir(bitmapCompartir);


      } catch (Exception ex)
      {
      }


   }

   /**
    * Renders a detached view to a bitmap sized to the view's measured content.
    */
   private Bitmap createBitmapFromView(View view)
   {
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      view.setLayoutParams(new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT));
      // The raw pixel counts are passed as measure specs; their mode bits are zero, which is
      // MeasureSpec.UNSPECIFIED, so the view measures to its wrapped content size rather than
      // being forced to the screen size.
      view.measure(dm.widthPixels, dm.heightPixels);
      view.layout(0, 0, dm.widthPixels, dm.heightPixels);
      view.buildDrawingCache();
      // The bitmap takes the measured size, so anything laid out beyond it within the screen-sized
      // layout bounds falls outside the canvas and is cut off.
      Bitmap bitmap = Bitmap.createBitmap(
              view.getMeasuredWidth(),
              view.getMeasuredHeight(),
              Bitmap.Config.ARGB_8888);

      Canvas canvas = new Canvas(bitmap);
      view.draw(canvas);
      return bitmap;
   }

   /**
    * Writes the bitmap as PNG into the app cache and opens the system share sheet with it; if
    * writing fails, uri stays null and nothing is shared.
    */
   private void guardarImagenYCompartir(Bitmap bitmap)
   {
      // Reuses one fixed file name, so each share overwrites the previous image.
      File imagesFolder = new File(getCacheDir(), "images");
      Uri uri = null;
      try
      {
         imagesFolder.mkdirs();
         File file = new File(imagesFolder, "shared_image.png");

         FileOutputStream stream = new FileOutputStream(file);
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
         stream.flush();
         stream.close();
         // From Android N (API 24) passing a file URI to another app throws, so a FileProvider
         // content URI replaces it; the authority package name plus ".provider" must match a
         // provider declared with that authority.
         uri = Uri.fromFile(file);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
         {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
         }
      } catch (IOException e)
      {
      }

      if (uri != null)
      {
         Intent shareIntent = new Intent(Intent.ACTION_SEND);
         shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
         // The read grant lets the receiving app open the content URI without holding storage
         // access of its own.
         shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         shareIntent.setType("image/png");
         startActivity(shareIntent);
      }
   }

   /**
    * Cancels the booking by its locator; on success the current list is reloaded through
    * ActualizarListado.
    */
   public void buttonEliminarReservaAgenda_Click(View v)
   {
      progressDialog.show();
      new CargarAnularReservaAgenda().execute(agendaDetalle.GetLocalizador());
   }

   /**
    * ACTION_CALL dials immediately and needs CALL_PHONE; without it the user is warned and the
    * permission is requested with code 1000 instead of placing the call.
    */
   public void buttonLlamarCentroDetalleEventoAgenda_Click(View v)
   {
      try
      {
         Uri number = Uri.parse(String.format("tel:%s", agendaDetalle.GetTelefono()));
         Intent callIntent = new Intent(Intent.ACTION_CALL, number);
         if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            startActivity(callIntent);
         else
         {
            Utils.MostrarAlertaAviso(ActividadAgenda.this, "", getString(R.string.textoDebesDarAccesoLlamada));
            ActivityCompat.requestPermissions(ActividadAgenda.this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
         }
      } catch (Exception ex)
      {
         Utils.MostrarAlertaAviso(ActividadAgenda.this, ex.getMessage(), getString(R.string.textoErrorRealizarLlamada));
      }
   }

   /**
    * Asks the server which payment methods apply to this booking before offering any of them.
    */
   public void buttonPagar_Click(View v)
   {
      progressDialog.show();
      new CargarObtenerOpcionesPagoReservaAgenda().execute();
   }

   /**
    * Inserts the booking into device calendar 1 with a 30-minute alert reminder and removes the
    * add option from the grid once it succeeds; without WRITE_CALENDAR it requests the permission
    * instead.
    */
   public void buttonAnyadirEventoAgendaCalendario_Click(final GridView gridView, final int Posicion)
   {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
      {
         // One result dialog is shown after the attempt; its message is chosen by which branch the
         // insert takes.
         final AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadAgenda.this);
         builder.setPositiveButton("OK",
                 new DialogInterface.OnClickListener()
                 {

                    public void onClick(DialogInterface dialog, int arg1)
                    {
                    }

                 });
         progressDialog.show();
         try
         {
            // Start and end are parsed from the booking's date joined with its start and end hour;
            // a parse failure lands in the catch and reports the event as not synchronised.
            long startMillis = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraInicio()).getTime();
            long endMillis = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraFin()).getTime();
            ContentResolver cr = getContentResolver();
            ContentValues values = new ContentValues();
            values.put(Events.DTSTART, startMillis);
            values.put(Events.DTEND, endMillis);
            values.put(Events.TITLE, agendaDetalle.GetNombreRecurso() + " " + agendaDetalle.GetNombreCentro());
            // The locator goes in the description because comprobar_si_esta_en_Calendario matches
            // existing events by comparing description with the locator.
            values.put(Events.DESCRIPTION, agendaDetalle.GetLocalizador());
            // Calendar id 1 is fixed here and in comprobar_si_esta_en_Calendario; both must use
            // the same id for the duplicate check to find inserted events.
            values.put(Events.CALENDAR_ID, 1);
            values.put(Events.ALL_DAY, false);
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(Events.HAS_ALARM, 1);

            Uri uri = cr.insert(Uri.parse("content://com.android.calendar/events"), values);
            if (uri != null)
            {
               if (!uri.toString().equals(""))
               {
                  // Posicion is the service index, which is 1 for this option; since the call
                  // option is always added first at position 0, the calendar option, when present,
                  // sits at adapter position 1, so the same number removes it.
                  MatrizOpciones Matriz = (MatrizOpciones) gridView.getAdapter();
                  Matriz.quitarElementoAtIndex(Posicion);
                  Matriz.notifyDataSetChanged();

                  // El ID del evento es el último segmento de la Uri
                  Long eventID = Long.valueOf(uri.getLastPathSegment());
                  // The same ContentValues is cleared and reused for the reminder row, which needs
                  // only the event id, method and minutes.
                  values.clear();
                  values.put(Reminders.EVENT_ID, eventID);
                  values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
                  values.put(Reminders.MINUTES, 30);
                  cr.insert(Uri.parse("content://com.android.calendar/reminders"), values);


                  builder.setMessage(R.string.textoSincronizadoConELCalendario);
               } else
               {
                  builder.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
               }
            }
         } catch (
                 Exception ex)
         {
            // Both Exception and Error are caught so any failure from the calendar provider ends
            // in the not-synchronised message instead of crashing.
            Log.i("+++++", "+++++" + ex.toString());
            builder.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
         } catch (
                 Error eX)
         {
            Log.i("+++++", "+++++" + eX.toString());
            builder.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
         }
         progressDialog.dismiss();
         builder.create().show();
      } else
      {
         Utils.MostrarAlertaAviso(ActividadAgenda.this, getString(R.string.textoDebesDarAccesoCalendario), getString(R.string.textoNoHayAccesoCalendario));
         ActivityCompat.requestPermissions(ActividadAgenda.this, new String[]{Manifest.permission.WRITE_CALENDAR}, 1000);
      }
   }

   /**
    * Both picker buttons share one dialog id; botonSeleccionado, set before the dialog is built,
    * tells the listener which button to update. onCreateDialog is called directly, so each click
    * builds a fresh dialog.
    */
   public void cargar_date_picker_Click(View view)
   {
      botonSeleccionado = 1;
      onCreateDialog(DATE_PICKER_ID).show();
   }

   public void cargar_date_picker2_Click(View view)
   {
      botonSeleccionado = 2;
      onCreateDialog(DATE_PICKER_ID).show();
   }

   /**
    * The clicked view's tag holds the menu index: 0 upcoming list, 1 date-range search form, 2
    * waiting list.
    */
   public void MenuItemClick(View v)
   {
      int indiceSeleccionado = Integer.parseInt(v.getTag().toString());

      // Clicking the entry already selected does nothing, so the shown page is not reloaded by
      // repeated taps.
      if (!v.isSelected())
      {
         seleccionarMenuItem(indiceSeleccionado, R.id.agenda_linearLayoutMenu);
         switch (indiceSeleccionado)
         {
            case 0:
               progressDialog.show();
               new CargarListado().execute();
               break;
            case 1:
               viewFlipper.setDisplayedChild(2);
               break;
            case 2:
               progressDialog.show();
               new CargarListadoEspera().execute();
               break;
         }
      }
   }

   @Override
   protected Dialog onCreateDialog(int id)
   {
      switch (id)
      {
         case DATE_PICKER_ID:
            // Uses the holo light theme and the year, month and day fields, which hold today from
            // onCreate.
            return new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, pickerListener, year, month, day);
      }
      return null;
   }

   /**
    * Returns true when the booking should not be offered for adding to the calendar: either it
    * already exists in calendar 1 with the same start, end and locator, or its start is not in the
    * future.
    */
   public boolean comprobar_si_esta_en_Calendario()
   {
      boolean resultado = false;
      try
      {
         long startMillis = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraInicio()).getTime();
         long endMillis = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraFin()).getTime();

         Date fechaActual = new Date();
         Date fechaEventoAgenda = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraInicio());
         // A booking whose start is now or past takes the else branch and counts as present, so
         // past bookings never show the add option.
         if (fechaEventoAgenda == null || fechaEventoAgenda.compareTo(fechaActual) > 0)
         {
            // Finds candidates in calendar 1 by exact start and end millis, then confirms one by
            // its description; an event at the same times without the locator does not count.
            Cursor cursor = getApplicationContext().getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                    new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"}, "(" + "calendar_id=1 and dtstart=" + startMillis + " and dtend=" + endMillis + ")", null,
                    null);
            if (cursor != null)
            {
               cursor.moveToFirst();
               String[] CalendarNames = new String[cursor.getCount()];
               int[] CalendarIds = new int[cursor.getCount()];
               for (int i = 0; i < CalendarNames.length; i++)
               {
                  CalendarIds[i] = cursor.getInt(0);
                  CalendarNames[i] = "Event" + cursor.getInt(0) + ": \nTitle: " + cursor.getString(1) + "\nDescription: " + cursor.getString(2) + "\nStart Date: " + cursor.getLong(3) + "\nEnd Date : " + cursor.getLong(4) + "\nLocation : " + cursor.getString(5);
                  startMillis = cursor.getLong(3);
                  endMillis = cursor.getLong(4);

                  // A row whose description is null throws here; the catch then returns whatever
                  // was found so far, which is false since a match would have broken out earlier.
                  if (cursor.getString(2).equals(agendaDetalle.GetLocalizador()))
                  {
                     resultado = true;
                     break;
                  }


                  cursor.moveToNext();
               }
               cursor.close();
            }
         } else resultado = true;

      } catch (Exception | Error ignored)
      {
      }
      return resultado;
   }

   /**
    * Back navigation per page: pages 0, 2 and 6 close the activity, page 1 closes it when opened
    * directly on a booking, page 5 returns to the detail page of the list in use, and any other
    * page steps back one (1 to 0, 3 to 2, 4 to 3).
    */
   @Override
   public void Volver()
   {
      int i = this.viewFlipper.getDisplayedChild();
      if (i == 0)
         customFinishMenuInferior();
      else if (i == 2)
         customFinishMenuInferior();
      else if (i == 6)
         customFinishMenuInferior();
      else if (i == 1 && saltarPantalla0)
         customFinishMenuInferior();
      else if (i == 5)
      {
         // With tipoListado 2 neither branch runs and the payment page stays shown.
         if (tipoListado == 0)
            this.viewFlipper.setDisplayedChild(1);
         else if (tipoListado == 1)
            this.viewFlipper.setDisplayedChild(4);
      } else
         this.viewFlipper.setDisplayedChild(i - 1);
   }

   /**
    * Loads the upcoming bookings into page 0; tapping a row loads that booking's detail onto page
    * 1.
    */
   private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoEventoAgenda>>
   {
      @Override
      protected List<RegistroListadoEventoAgenda> doInBackground(Void... values)
      {
         try
         {
            // Passes 6 * 30, that is 180, as the range argument; a service Excepcion becomes null,
            // which onPostExecute treats as a load failure.
            return ServicioCuenta.ObtenerAgendaProxima(6 * 30, ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            return null;
         }
      }

      @Override
      protected void onPostExecute(final List<RegistroListadoEventoAgenda> listado)
      {
         if (listado != null)
         {
            // tipoListado is switched only on a successful load, so a failed load leaves the
            // previous value in place.
            tipoListado = 0;
            RelativeLayout listaEventosAgendanoHayDatos = findViewById(R.id.agenda_listViewResultadosNoHayDatos);

            // An empty list shows the no-data panel instead of replacing the list adapter.
            if (listado.size() <= 0)
               listaEventosAgendanoHayDatos.setVisibility(View.VISIBLE);
            else
            {
               listaEventosAgendanoHayDatos.setVisibility(View.GONE);
               ListView listView = findViewById(R.id.agenda_listViewResultados);
               if (listView != null)
               {
                  listView.setAdapter(new ListadoEventosAgenda(ActividadAgenda.this, listado));
                  listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                  {
                     @Override
                     public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
                     {
                        RegistroListadoEventoAgenda evento = (RegistroListadoEventoAgenda) adapter.getItemAtPosition(position);
                        progressDialog.show();
                        // Rows hand their associated record id to CargarEventoAgenda, which
                        // fetches the full detail.
                        new CargarEventoAgenda().execute(evento.GetIdRegistroAsociado());
                     }
                  });
               }
            }
            viewFlipper.setDisplayedChild(0);
         } else
         {
            // A failed load closes the activity after the error, since page 0 would have nothing
            // to show.
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");
            customFinishMenuInferior();
         }
         progressDialog.dismiss();
      }
   }

   /**
    * Loads bookings between two dates onto page 3; the single parameter is the comma-joined pair
    * built in buscarHistorial_Click.
    */
   private class CargarListadoHistorial extends AsyncTask<String, Void, List<RegistroListadoEventoAgenda>>
   {
      @Override
      protected List<RegistroListadoEventoAgenda> doInBackground(String... values)
      {
         try
         {
            // parametros[0] is the start date and parametros[1] the end date.
            String[] parametros = values[0].split(",");
            return ServicioCuenta.ObtenerAgendaEntreFechas(parametros[0], parametros[1], ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            return null;
         }
      }

      @Override
      protected void onPostExecute(final List<RegistroListadoEventoAgenda> listado)
      {
         if (listado != null)
         {
            tipoListado = 1;
            // With no results the user gets a notice and stays on the search form; tipoListado has
            // already become 1.
            if (listado.size() > 0)
            {

               ListView listView = findViewById(R.id.agenda_listViewResultadosEntreFechas);
               if (listView != null)
               {
                  listView.setAdapter(new ListadoEventosAgendaEntreFechas(ActividadAgenda.this, listado));
                  listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                  {
                     @Override
                     public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
                     {
                        RegistroListadoEventoAgenda evento = (RegistroListadoEventoAgenda) adapter.getItemAtPosition(position);
                        progressDialog.show();
                        new CargarEventoAgendaDelHistorial().execute(evento.GetIdRegistroAsociado());
                     }
                  });
               }

               // Rows of this list open their detail through CargarEventoAgendaDelHistorial, which
               // fills page 4 with its own view ids.
               viewFlipper.setDisplayedChild(3);
            } else
               Utils.MostrarAlertaAviso(ActividadAgenda.this, getString(R.string.noHayResultados), "");
         } else
         {
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");
            customFinishMenuInferior();
         }
         progressDialog.dismiss();
      }
   }

   /**
    * Fetches one booking by associated record id and fills detail page 1: date, time range,
    * locator, QR, pending-payment banner, description, detail and the option grid.
    */
   private class CargarEventoAgenda extends AsyncTask<Integer, Void, FichaEventoAgenda>
   {
      @Override
      protected FichaEventoAgenda doInBackground(Integer... values)
      {
         try
         {
            return ServicioCuenta.ObtenerFichaEventoAgenda(values[0], ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            return null;
         }
      }

      @Override
      protected void onPostExecute(final FichaEventoAgenda agenda)
      {
         if (agenda != null)
         {
            // Stored before any view is filled because the option handlers and
            // comprobar_si_esta_en_Calendario, called below, read agendaDetalle.
            agendaDetalle = agenda;
            TextView textViewFecha = findViewById(R.id.agenda_textViewFechaDetalleEventoAgenda);
            TextView textViewHoraInicio = findViewById(R.id.agenda_textViewHoraInicioDetalleEventoAgenda);
            TextView textViewHoraFin = findViewById(R.id.agenda_textViewHoraFinDetalleEventoAgenda);
            TextView textViewDescripcion = findViewById(R.id.agenda_textViewDescripcionDetalleEventoAgenda);
            TextView textViewDetalle = findViewById(R.id.agenda_textViewDetalleDetalleEventoAgenda);
            TextView textViewLocalizador = findViewById(R.id.agenda_textViewLocalizadorDetalleEventoAgenda);

            ImageView mImageViewQR = findViewById(R.id.agenda_imageViewQR);
            LinearLayout linearLayoutPendientePago = findViewById(R.id.agenda_linearLayoutPendientePago);
            final GridView gridViewOpciones = findViewById(R.id.agenda_gridViewOpciones);

            LinearLayout linearLayoutDescripcion = findViewById(R.id.agenda_linearLayoutDescripcionEventoAgenda);
            LinearLayout linearLayoutDetalle = findViewById(R.id.agenda_linearLayoutDetalleEventoAgenda);
            // Options get fixed service indexes 0 to 9 but are added only when allowed, so grid
            // positions shift; the click handler therefore dispatches on getIndex rather than on
            // position.
            List<Servicio> servicios = new ArrayList();

            // The call option is added unconditionally as the first entry, which the calendar
            // removal relies on.
            final Servicio servicioLlamarAlCentro = new Servicio("icono_telefono_sonando", getString(R.string.agendaBotonLLamarCentro), "", false);
            servicioLlamarAlCentro.setIndex(0);
            servicios.add(servicioLlamarAlCentro);

            final Servicio servicioAnyadirCalendario = new Servicio("icon_calendar_edit", getString(R.string.botonAnyadirAgenda), "", false);
            servicioAnyadirCalendario.setIndex(1);
            // Queries the calendar while building the grid, so the add option is hidden for
            // bookings already in the calendar or already started.
            if (!comprobar_si_esta_en_Calendario())
               servicios.add(servicioAnyadirCalendario);
            final Servicio servicioEliminarReserva = new Servicio("icon_delete", getString(R.string.agendaBotonEliminarReserva), "", false);
            servicioEliminarReserva.setIndex(2);
            if (agenda.GetPuedeEliminarReserva())
               servicios.add(servicioEliminarReserva);
            final Servicio servicioPagar = new Servicio("icon_moneda", getString(R.string.textPagar), "", false);
            servicioPagar.setIndex(3);
            if (agenda.GetSePuedePagar())
               servicios.add(servicioPagar);
            final Servicio servicioCompartir = new Servicio("icon_radio", getString(R.string.MensajestextoCompartirCon), "", false);
            servicioCompartir.setIndex(4);
            if (!agenda.getQr().isEmpty())
               servicios.add(servicioCompartir);

            final Servicio servicioBuscarSustituto = new Servicio("icon_change", getString(R.string.textoBuscarSustituto), "", false);
            servicioBuscarSustituto.setIndex(5);
            if (agenda.isPuedePedirSustituto())
               servicios.add(servicioBuscarSustituto);

            final Servicio servicioAbrirPuertas = new Servicio("icono_open_door", getString(R.string.textoAbrirPuertas), "", false);
            servicioAbrirPuertas.setIndex(6);
            if (agenda.getControlAccesos_AperturaDisponible() && agenda.getControlAccesos_DisponibleAperturaPuertas())
               servicios.add(servicioAbrirPuertas);

            final Servicio servicioEncenderLuces = new Servicio("icono_lamp_on", getString(R.string.textoEncenderLuces), "", false);
            servicioEncenderLuces.setIndex(7);
            // Only one of the two light options appears at a time, chosen by whether the lights
            // are reported on; reloading after a lights action swaps them.
            if (agenda.getControlLuces_DisponibleControlLucesManual() && !agenda.getControlLuces_LucesEncendidas())
               servicios.add(servicioEncenderLuces);

            final Servicio servicioApagarLuces = new Servicio("icono_lamp_off", getString(R.string.textoApagarLuces), "", false);
            servicioApagarLuces.setIndex(8);
            if (agenda.getControlLuces_DisponibleControlLucesManual() && agenda.getControlLuces_LucesEncendidas())
               servicios.add(servicioApagarLuces);

            final Servicio servicioMarcarAsistencia = new Servicio("icono_user_attend", getString(R.string.textoMarcarAsistencia), "", false);
            servicioMarcarAsistencia.setIndex(9);
            if (agenda.getChecking_DisponibleChecking())
               servicios.add(servicioMarcarAsistencia);

            // Columns are the option count capped at 3: two options give 2 columns, five options
            // give 3 columns in two rows.
            gridViewOpciones.setNumColumns(servicios.size() < 3 ? servicios.size() : 3);
            gridViewOpciones.setAdapter(new MatrizOpciones(ActividadAgenda.this, servicios));
            gridViewOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
               @Override
               public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
               {
                  // Reads from servicios, the list the adapter was built from, by the clicked
                  // position and then switches on the stored index.
                  Servicio pos = servicios.get(position);
                  switch (pos.getIndex())
                  {
                     case 0:
                        buttonLlamarCentroDetalleEventoAgenda_Click(null);
                        break;
                     case 1:
                        buttonAnyadirEventoAgendaCalendario_Click(gridViewOpciones, pos.getIndex());
                        break;
                     case 2:
                        buttonEliminarReservaAgenda_Click(null);
                        break;
                     case 3:
                        buttonPagar_Click(null);
                        break;
                     case 4:
                        buttonCompartir_Click(null);
                        break;
                     case 5:
                        buttonBuscarSustituto_Click(null);
                        break;
                     case 6:
                        buttonAbrirPuertas_Click(null);
                        break;
                     case 7:
                        buttonEncenderLuces_Click(null);
                        break;
                     case 8:
                        buttonApagarLuces_Click(null);
                        break;
                     case 9:
                        buttonMarcarAsistencia_Click(null);
                        break;
                  }
               }
            });


            if (agenda.getQr().isEmpty())
               mImageViewQR.setVisibility(View.GONE);
            else
            {
               try
               {
                  // The QR is drawn at size 300 here and 150 in the history detail.
                  QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(agenda.getQr(), null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300);
                  Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                  mImageViewQR.setImageBitmap(bitmap);
                  mImageViewQR.setVisibility(View.VISIBLE);

                  // A second encoding is compressed to PNG and wrapped as a base64 data URI, which
                  // is what ActividadVisorImagen receives in the Imagen extra when the QR is
                  // tapped.
                  ByteArrayOutputStream baos = new ByteArrayOutputStream();
                  bitmap = qrCodeEncoder.encodeAsBitmap();
                  bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                  byte[] b = baos.toByteArray();
                  final String imagenEnBase64 = "data:image/png;base64," + Base64.encodeToString(b, Base64.DEFAULT);

                  mImageViewQR.setOnClickListener(new View.OnClickListener()
                  {
                     @Override
                     public void onClick(View v)
                     {
                        Intent intent = new Intent(ActividadAgenda.this, ActividadVisorImagen.class);
                        intent.putExtra("Imagen", imagenEnBase64);
                        startActivity(intent);
                     }
                  });
               } catch (Exception ignored)
               {
               }
            }

            if (agenda.isPendientePago())
               linearLayoutPendientePago.setVisibility(View.VISIBLE);
            else
               linearLayoutPendientePago.setVisibility(View.GONE);
            textViewFecha.setText(Utils.StringFechaConDia(agenda.StrGetFecha()));
            // This field shows the full start-end range, while the end-hour field below also gets
            // the end time on its own.
            textViewHoraInicio.setText(String.format("%s - %s", Utils.StringHoraNormalARegional(agenda.StrGetHoraInicio()), Utils.StringHoraNormalARegional(agenda.StrGetHoraFin())));
            textViewHoraFin.setText(Utils.StringHoraNormalARegional(agenda.StrGetHoraFin()));
            textViewLocalizador.setText(agenda.GetLocalizador());
            // Blank or whitespace-only description and detail hide their whole section rather than
            // showing an empty label.
            if (agenda.GetDescripcion().trim().isEmpty())
               linearLayoutDescripcion.setVisibility(View.GONE);
            else
            {
               textViewDescripcion.setText(agenda.GetDescripcion());
               linearLayoutDescripcion.setVisibility(View.VISIBLE);
            }

            if (agenda.GetDetalle().trim().isEmpty())
               linearLayoutDetalle.setVisibility(View.GONE);
            else
            {
               textViewDetalle.setText(agenda.GetDetalle());
               linearLayoutDetalle.setVisibility(View.VISIBLE);
            }

            viewFlipper.setDisplayedChild(1);
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");

         progressDialog.dismiss();
      }
   }

   /**
    * Cancels a booking by locator. The Boolean result has three states: null for a service
    * Excepcion, false when the server refuses, true when cancelled.
    */
   private class CargarAnularReservaAgenda extends AsyncTask<String, Void, Boolean>
   {
      @Override
      protected Boolean doInBackground(String... values)
      {
         try
         {
            return ServicioCuenta.AnularReservaAgenda(values[0], ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            return null;
         }
      }

      @Override
      protected void onPostExecute(final Boolean anulada)
      {
         if (anulada != null)
         {
            // After a successful cancellation the list currently in use is reloaded, so the
            // cancelled booking drops out of it.
            if (anulada)
            {
               Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.partidasTextoParticipacionAnuladaCorrectamente), "");
               ActualizarListado();
            } else
               Utils.MostrarAlertaAviso(ActividadAgenda.this, getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");

         progressDialog.dismiss();
      }
   }

   /**
    * Reloads the list matching tipoListado: 0 upcoming, 1 date-range results, anything else the
    * waiting list.
    */
   private void ActualizarListado()
   {
      if (tipoListado == 0)
      {
         progressDialog.show();
         new CargarListado().execute();
      } else if (tipoListado == 1)
      {
         progressDialog.show();
         // The date-range reload rereads the two date buttons, so it repeats the last search only
         // if they have not been changed since.
         buscarHistorial_Click(null);
      } else
      {
         progressDialog.show();
         new CargarListadoEspera().execute();
      }
   }

   /**
    * Same as CargarEventoAgenda but fills page 4 through the history view ids, with a smaller QR,
    * and ends on page 4.
    */
   private class CargarEventoAgendaDelHistorial extends AsyncTask<Integer, Void, FichaEventoAgenda>
   {
      @Override
      protected FichaEventoAgenda doInBackground(Integer... values)
      {
         try
         {
            return ServicioCuenta.ObtenerFichaEventoAgenda(values[0], ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            return null;
         }
      }

      @Override
      protected void onPostExecute(final FichaEventoAgenda agenda)
      {
         if (agenda != null)
         {
            agendaDetalle = agenda;
            TextView textViewFecha = findViewById(R.id.agenda_textViewFechaDetalleEventoAgenda1);
            TextView textViewHoraInicio = findViewById(R.id.agenda_textViewHoraInicioDetalleEventoAgenda1);
            TextView textViewHoraFin = findViewById(R.id.agenda_textViewHoraFinDetalleEventoAgenda1);
            TextView textViewDescripcion = findViewById(R.id.agenda_textViewDescripcionDetalleEventoAgenda1);
            TextView textViewDetalle = findViewById(R.id.agenda_textViewDetalleDetalleEventoAgenda1);
            TextView textViewLocalizador = findViewById(R.id.agenda_textViewLocalizadorDetalleEventoAgenda1);

            ImageView mImageViewQR = findViewById(R.id.agenda_imageViewQRHistorial);
            LinearLayout linearLayoutPendientePago = findViewById(R.id.agenda_linearLayoutPendientePagoHisotrial);
            final GridView gridViewOpciones = findViewById(R.id.agenda_gridViewOpcionesEntreFechas);

            LinearLayout linearLayoutDescripcion = findViewById(R.id.agenda_linearLayoutDescripcionEventoAgenda1);
            LinearLayout linearLayoutDetalle = findViewById(R.id.agenda_linearLayoutDetalleEventoAgenda1);
            List<Servicio> servicios = new ArrayList();

            final Servicio servicioLlamarAlCentro = new Servicio("icono_telefono_sonando", getString(R.string.agendaBotonLLamarCentro), "", false);
            servicioLlamarAlCentro.setIndex(0);
            servicios.add(servicioLlamarAlCentro);

            final Servicio servicioAnyadirCalendario = new Servicio("icon_calendar_edit", getString(R.string.botonAnyadirAgenda), "", false);
            servicioAnyadirCalendario.setIndex(1);
            if (!comprobar_si_esta_en_Calendario())
               servicios.add(servicioAnyadirCalendario);
            final Servicio servicioEliminarReserva = new Servicio("icon_delete", getString(R.string.agendaBotonEliminarReserva), "", false);
            servicioEliminarReserva.setIndex(2);
            if (agenda.GetPuedeEliminarReserva())
               servicios.add(servicioEliminarReserva);
            final Servicio servicioPagar = new Servicio("icon_moneda", getString(R.string.textPagar), "", false);
            servicioPagar.setIndex(3);
            if (agenda.GetSePuedePagar())
               servicios.add(servicioPagar);
            final Servicio servicioCompartir = new Servicio("icon_radio", getString(R.string.MensajestextoCompartirCon), "", false);
            servicioCompartir.setIndex(4);
            if (!agenda.getQr().isEmpty())
               servicios.add(servicioCompartir);

            final Servicio servicioBuscarSustituto = new Servicio("icon_change", getString(R.string.textoBuscarSustituto), "", false);
            servicioBuscarSustituto.setIndex(5);
            if (agenda.isPuedePedirSustituto())
               servicios.add(servicioBuscarSustituto);

            final Servicio servicioAbrirPuertas = new Servicio("icono_open_door", getString(R.string.textoAbrirPuertas), "", false);
            servicioAbrirPuertas.setIndex(6);
            if (agenda.getControlAccesos_AperturaDisponible() && agenda.getControlAccesos_DisponibleAperturaPuertas())
               servicios.add(servicioAbrirPuertas);

            final Servicio servicioEncenderLuces = new Servicio("icono_lamp_on", getString(R.string.textoEncenderLuces), "", false);
            servicioEncenderLuces.setIndex(7);
            if (agenda.getControlLuces_DisponibleControlLucesManual() && !agenda.getControlLuces_LucesEncendidas())
               servicios.add(servicioEncenderLuces);

            final Servicio servicioApagarLuces = new Servicio("icono_lamp_off", getString(R.string.textoApagarLuces), "", false);
            servicioApagarLuces.setIndex(8);
            if (agenda.getControlLuces_DisponibleControlLucesManual() && agenda.getControlLuces_LucesEncendidas())
               servicios.add(servicioApagarLuces);

            final Servicio servicioMarcarAsistencia = new Servicio("icono_user_attend", getString(R.string.textoMarcarAsistencia), "", false);
            servicioMarcarAsistencia.setIndex(9);
            if (agenda.getChecking_DisponibleChecking())
               servicios.add(servicioMarcarAsistencia);

            gridViewOpciones.setNumColumns(servicios.size() < 3 ? servicios.size() : 3);
            gridViewOpciones.setAdapter(new MatrizOpciones(ActividadAgenda.this, servicios));
            gridViewOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
               @Override
               public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
               {
                  Servicio pos = servicios.get(position);
                  switch (pos.getIndex())
                  {
                     case 0:
                        buttonLlamarCentroDetalleEventoAgenda_Click(null);
                        break;
                     case 1:
                        buttonAnyadirEventoAgendaCalendario_Click(gridViewOpciones, pos.getIndex());
                        break;
                     case 2:
                        buttonEliminarReservaAgenda_Click(null);
                        break;
                     case 3:
                        buttonPagar_Click(null);
                        break;
                     case 4:
                        buttonCompartir_Click(null);
                        break;
                     case 5:
                        buttonBuscarSustituto_Click(null);
                        break;
                     case 6:
                        buttonAbrirPuertas_Click(null);
                        break;
                     case 7:
                        buttonEncenderLuces_Click(null);
                        break;
                     case 8:
                        buttonApagarLuces_Click(null);
                        break;
                     case 9:
                        buttonMarcarAsistencia_Click(null);
                        break;
                  }
               }
            });

            if (agenda.getQr().isEmpty())
               mImageViewQR.setVisibility(View.GONE);
            else
            {
               try
               {
                  // QR size 150, half the size used on the upcoming detail page.
                  QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(agenda.getQr(), null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 150);
                  Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                  mImageViewQR.setImageBitmap(bitmap);
                  mImageViewQR.setVisibility(View.VISIBLE);

                  ByteArrayOutputStream baos = new ByteArrayOutputStream();
                  bitmap = qrCodeEncoder.encodeAsBitmap();
                  bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                  byte[] b = baos.toByteArray();
                  final String imagenEnBase64 = "data:image/png;base64," + Base64.encodeToString(b, Base64.DEFAULT);

                  mImageViewQR.setOnClickListener(new View.OnClickListener()
                  {
                     @Override
                     public void onClick(View v)
                     {
                        Intent intent = new Intent(ActividadAgenda.this, ActividadVisorImagen.class);
                        intent.putExtra("Imagen", imagenEnBase64);
                        startActivity(intent);
                     }
                  });
               } catch (Exception ignored)
               {
               }
            }
            if (agenda.isPendientePago())
               linearLayoutPendientePago.setVisibility(View.VISIBLE);
            else
               linearLayoutPendientePago.setVisibility(View.GONE);
            textViewFecha.setText(Utils.StringFechaConDia(agenda.StrGetFecha()));
            textViewHoraInicio.setText(String.format("%s - %s", Utils.StringHoraNormalARegional(agenda.StrGetHoraInicio()), Utils.StringHoraNormalARegional(agenda.StrGetHoraFin())));
            textViewHoraFin.setText(Utils.StringHoraNormalARegional(agenda.StrGetHoraFin()));
            textViewLocalizador.setText(agenda.GetLocalizador());
            if (agenda.GetDescripcion().trim().isEmpty())
               linearLayoutDescripcion.setVisibility(View.GONE);
            else
            {
               textViewDescripcion.setText(agenda.GetDescripcion());
               linearLayoutDescripcion.setVisibility(View.VISIBLE);
            }

            if (agenda.GetDetalle().trim().isEmpty())
               linearLayoutDetalle.setVisibility(View.GONE);
            else
            {
               textViewDetalle.setText(agenda.GetDetalle());
               linearLayoutDetalle.setVisibility(View.VISIBLE);
            }

            // Page 4 is the history detail; Volver steps back from it to the results on page 3.
            viewFlipper.setDisplayedChild(4);
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");

         progressDialog.dismiss();
      }
   }

   /**
    * Gets the payment methods allowed for the loaded booking and offers them in one dialog titled
    * with the pending amount.
    */
   private class CargarObtenerOpcionesPagoReservaAgenda extends AsyncTask<Void, Void, OpcionesPagoReservaAgenda>
   {
      /**
       * Error code used when no Excepcion was caught; written on the background thread and read in
       * onPostExecute, which AsyncTask runs after doInBackground completes. The other tasks use
       * the same pattern.
       */
      private int error = 1;

      @Override
      protected OpcionesPagoReservaAgenda doInBackground(Void... values)
      {
         try
         {
            return ServicioCuenta.ObtenerOpcionesPagoReservaAgenda(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final OpcionesPagoReservaAgenda opcionesPagoReservaAgenda)
      {
         if (opcionesPagoReservaAgenda != null)
         {
            AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(ActividadAgenda.this);
            // The dialog is created first and buttons are set on it directly; each method has its
            // own slot: card negative, balance neutral, bonus positive.
            AlertDialog mAlertDialog = alert.create();
            mAlertDialog.setTitle(String.format("%s : %s", getString(R.string.perfilTextImporteRecarga), Utils.FormatearPrecioInternalizacion(agendaDetalle.getImportePendientePago())));

            alert.setCancelable(true);

            if (opcionesPagoReservaAgenda.isPagoTarjetaHabilitado())
            {
               mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.menuTextoPagoTarjeta), new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int which)
                  {
                     progressDialog.show();
                     new CargarObtenerUriPagoTarjetaReservaAgenda().execute();
                  }
               });
            }
            if (opcionesPagoReservaAgenda.isPagoSaldoHabilitado())
            {
               mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.reservasBotonPagarConSaldo), new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int which)
                  {
                     progressDialog.show();
                     new CargarPagarReservaAgendaConSaldo().execute();
                  }
               });
            }

            if (opcionesPagoReservaAgenda.isPagoBonoHabilitado())
            {
               mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.partidasBotonPagoBONO), new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int which)
                  {
                     progressDialog.show();
                     new CargarObtenerBonosDisponiblesPagoReservaAgendaConBono().execute();
                  }
               });
            }
            // With no method enabled a notice replaces the empty dialog.
            if (!opcionesPagoReservaAgenda.isPagoTarjetaHabilitado() && !opcionesPagoReservaAgenda.isPagoSaldoHabilitado() && !opcionesPagoReservaAgenda.isPagoBonoHabilitado())
            {
               Utils.MostrarAlertaAviso(ActividadAgenda.this, getString(R.string.noHayResultados), "");
            } else
               mAlertDialog.show();

         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

         progressDialog.dismiss();
      }
   }

   /**
    * Lists the bonuses usable for this booking in a non-cancellable dialog; tapping one pays with
    * it.
    */
   private class CargarObtenerBonosDisponiblesPagoReservaAgendaConBono extends AsyncTask<Void, Void, List<RegistroListadoBono>>
   {
      private int error = 1;

      @Override
      protected List<RegistroListadoBono> doInBackground(Void... values)
      {
         try
         {
            return ServicioCuenta.ObtenerBonosDisponiblesPagoReservaAgendaConBono(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final List<RegistroListadoBono> bonos)
      {
         if (bonos != null)
         {
            if (bonos.size() > 0)
            {
               AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(ActividadAgenda.this);
               alert.setCancelable(false);
               final LayoutInflater inflater = LayoutInflater.from(ActividadAgenda.this);
               final View layout = inflater.inflate(R.layout.partidas_listado_bonos, null);
               final ListView listView = layout.findViewById(R.id.partidas_listViewBonos);
               listView.setAdapter(new ListadoBonos(ActividadAgenda.this, bonos));

               listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
               {
                  @Override
                  public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
                  {
                     RegistroListadoBono bono = bonos.get(position);
                     progressDialog.show();

                     new CargarPagarReservaAgendaConBono().execute(bono.getIdBono());
                     // Dismisses through the alertDialog field, which is assigned when the dialog
                     // is created below, before it can be shown and tapped.
                     alertDialog.dismiss();
                  }
               });

               alert.setView(layout);
               alert.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int id)
                  {
                  }
               });
               // Overwrites the activity-wide alertDialog field each time the chooser opens.
               alertDialog = alert.create();
               alertDialog.show();
            } else
               Utils.MostrarAlertaAviso(ActividadAgenda.this, getString(R.string.noHayBonos), "");

         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

         progressDialog.dismiss();
      }
   }

   /**
    * Gets the card payment URL, then either opens it in the external browser after a confirmation
    * or loads it into the WebView on page 5.
    */
   private class CargarObtenerUriPagoTarjetaReservaAgenda extends AsyncTask<Void, Void, String>
   {
      private int error = 1;

      @Override
      protected String doInBackground(Void... values)
      {
         try
         {
            return ServicioCuenta.ObtenerUriPagoTarjetaReservaAgenda(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final String url)
      {
         if (url != null)
         {
            final WebView webViewReservas = findViewById(R.id.reservas_webView);
            webViewReservas.clearView();
            WebSettings webSettings = webViewReservas.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);

            webViewReservas.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // The client watches each page load in the WebView to detect the payment outcome from
            // the page the payment flow lands on.
            webViewReservas.setWebViewClient(new WebViewClient()
            {
               @Override
               public void onPageStarted(WebView view, String url, Bitmap icon)
               {
                  progressDialog.show();
                  String nombreFichero = "";
                  try
                  {
                     // The outcome is the last path segment: a path /pago/ReturnOK.aspx splits
                     // into "", "pago" and "ReturnOK.aspx", giving ReturnOK.aspx. A URL that fails
                     // to parse leaves the name empty and matches neither outcome.
                     URL urlParseada = new URL(url);
                     String[] segmentos = urlParseada.getPath().split("/");
                     nombreFichero = segmentos[segmentos.length - 1];
                  } catch (Exception ignored)
                  {
                  }

                  // On success the detail is reloaded with the task matching the list in use, so
                  // the pending-payment banner and pay option reflect the new state.
                  if (nombreFichero.equals("ReturnOK.aspx"))
                  {
                     Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textPagadoCorrectamente), "");
                     progressDialog.show();

                     if (tipoListado == 0)
                        new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
                     else if (tipoListado == 1)
                        new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());
                  } else if (nombreFichero.equals("ReturnKO.aspx"))
                     Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textNoSeHaPodidoPagar), "");
               }

               @Override
               public void onPageFinished(WebView view, String url)
               {
                  progressDialog.dismiss();
               }

               @Override
               public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
               {
                  Utils.MostrarAlertaError(ActividadAgenda.this, "No se ha podido pagar", "");
               }
            });

            // Utils decides from the URL whether this payment must leave the app for the browser.
            if (Utils.ParsearUrlPagoDetectarSiAbrirFuera(url))
            {
               AlertDialog.Builder alertPagoFuera = Utils.ObtenerAlertDialogConTheme(ActividadAgenda.this);
               alertPagoFuera.setCancelable(false);
               alertPagoFuera.setTitle(getString(R.string.menuTextoPagoTarjeta));
               alertPagoFuera.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
               alertPagoFuera.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int id)
                  {
                     // The activity is closed before the browser opens, so the outcome is not
                     // watched from here in this path.
                     customFinishMenuInferior();
                     Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                     startActivity(viewIntent);
                  }
               });
               alertPagoFuera.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int id)
                  {
                  }
               });

               final AlertDialog alertDialog = alertPagoFuera.create();
               alertDialog.show();
            } else
            {
               // In-app payment shows page 5; Volver from it returns to detail page 1 or 4
               // according to tipoListado.
               webViewReservas.loadUrl(url);
               viewFlipper.setDisplayedChild(5);
            }

         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

         progressDialog.dismiss();
      }
   }


   /**
    * Pays the loaded booking with the chosen bonus id; on success the detail is reloaded with the
    * task matching tipoListado.
    */
   private class CargarPagarReservaAgendaConBono extends AsyncTask<Integer, Void, Boolean>
   {
      private int error = 1;

      @Override
      protected Boolean doInBackground(Integer... values)
      {
         try
         {
            return ServicioCuenta.PagarReservaAgendaConBono(agendaDetalle.GetIdRegistroAsociado(), values[0], ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final Boolean pagado)
      {
         if (pagado != null)
         {
            if (pagado)
            {
               Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textPagadoCorrectamente), "");
               progressDialog.show();

               if (tipoListado == 0)
                  new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
               else if (tipoListado == 1)
                  new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());
            } else
               Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textNoSeHaPodidoPagar), "");
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

         progressDialog.dismiss();
      }
   }

   /**
    * Pays the loaded booking from the client's balance; the result handling mirrors the bonus
    * payment.
    */
   private class CargarPagarReservaAgendaConSaldo extends AsyncTask<Void, Void, Boolean>
   {
      private int error = 1;

      @Override
      protected Boolean doInBackground(Void... values)
      {
         try
         {
            return ServicioCuenta.PagarReservaAgendaConSaldo(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final Boolean pagado)
      {
         if (pagado != null)
         {
            if (pagado)
            {
               Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textPagadoCorrectamente), "");
               progressDialog.show();

               if (tipoListado == 0)
                  new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
               else if (tipoListado == 1)
                  new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());
            } else
               Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textNoSeHaPodidoPagar), "");
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

         progressDialog.dismiss();
      }
   }


   /**
    * Loads the waiting list onto page 6; a long press on an entry asks to leave that list.
    */
   private class CargarListadoEspera extends AsyncTask<Void, Void, List<RegistroListadoEspera>>
   {
      @Override
      protected List<RegistroListadoEspera> doInBackground(Void... values)
      {
         try
         {
            return ServicioCuenta.ObtenerListaEspera(ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            return null;
         }
      }

      @Override
      protected void onPostExecute(final List<RegistroListadoEspera> listadoEspera)
      {
         if (listadoEspera != null)
         {
            // Set before the empty check, so even an empty waiting list makes ActualizarListado
            // reload this list.
            tipoListado = 2;
            RelativeLayout listaEsperanoHayDatos = findViewById(R.id.agenda_linearLayout_listaEsperanoHayDatos);

            // An empty list shows both a notice and the no-data panel.
            if (listadoEspera.size() <= 0)
            {
               Utils.MostrarAlertaAviso(ActividadAgenda.this, getString(R.string.textNoHayDatos), "");
               listaEsperanoHayDatos.setVisibility(View.VISIBLE);
            } else
            {
               listaEsperanoHayDatos.setVisibility(View.GONE);
               ListView listView = findViewById(R.id.campeonatos_listViewFicheros);
               if (listView != null)
               {
                  listView.setAdapter(new ListadoEspera(ActividadAgenda.this, listadoEspera));
                  listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                  {
                     @Override
                     public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
                     {
                        final RegistroListadoEspera entrada = listadoEspera.get(position);
                        AlertDialog.Builder builderConfirmar = Utils.ObtenerAlertDialogConTheme(ActividadAgenda.this);
                        String texto = "Quitarte de la lista de espera?";
                        builderConfirmar.setMessage(texto)
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener()
                                {
                                   public void onClick(DialogInterface dialog, int id)
                                   {
                                      progressDialog.show();
                                      // Passes the entry's id and type, both needed by the service
                                      // to identify which waiting list to leave.
                                      new CargarQuitarseDeListaEspera(entrada.getId(), entrada.getTipo()).execute();
                                   }
                                })
                                .setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
                                {
                                   public void onClick(DialogInterface dialog, int id)
                                   {
                                   }
                                });
                        builderConfirmar.create().show();
                        return true;
                     }
                  });
               }
            }
            // Page 6 is a top-level page: Volver closes the activity from it.
            viewFlipper.setDisplayedChild(6);
         } else
         {
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");
            customFinishMenuInferior();
         }
         progressDialog.dismiss();
      }
   }


   /**
    * Asks the server to open the doors for the loaded booking; true opens them and reloads the
    * detail, false reports failure, null reports the service error code.
    */
   private class CargarCONTROLACCESOAbrirPuertasPorReserva extends AsyncTask<Void, Void, Boolean>
   {
      private int error = 1;

      @Override
      protected Boolean doInBackground(Void... voids)
      {
         try
         {
            return ServicioCuenta.CONTROLACCESOAbrirPuertasPorReserva(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final Boolean puertasAbiertas)
      {
         if (puertasAbiertas != null)
         {
            if (puertasAbiertas)
            {
               Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textoPuertasAbiertas), "");
               progressDialog.show();
               if (tipoListado == 0)
                  new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
               else if (tipoListado == 1)
                  new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());
            } else
               Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoNoSeHaPodidoAbrirPuertas), "");
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

         progressDialog.dismiss();
      }
   }


   /**
    * Switches the lights on for the loaded booking; the detail reload then shows the switch-off
    * option in place of switch-on.
    */
   private class CargarCONTROLLUCESEncenderLuzPorReserva extends AsyncTask<Void, Void, Boolean>
   {
      private int error = 1;

      @Override
      protected Boolean doInBackground(Void... voids)
      {
         try
         {
            return ServicioCuenta.CONTROLLUCESEncenderLuzPorReserva(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final Boolean lucesEncendidas)
      {
         if (lucesEncendidas != null)
         {
            if (lucesEncendidas)
            {
               Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textoLucesEncendidas), "");
               progressDialog.show();
               if (tipoListado == 0)
                  new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
               else if (tipoListado == 1)
                  new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());
            } else
               Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoNoSeHaPodidoEncenerLuces), "");
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

         progressDialog.dismiss();
      }
   }

   /**
    * Switches the lights off for the loaded booking; the reload swaps the grid option back to
    * switch-on.
    */
   private class CargarCONTROLLUCESApagarLuzPorReserva extends AsyncTask<Void, Void, Boolean>
   {
      private int error = 1;

      @Override
      protected Boolean doInBackground(Void... voids)
      {
         try
         {
            return ServicioCuenta.CONTROLLUCESApagarLuzPorReserva(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final Boolean lucesApagadas)
      {
         if (lucesApagadas != null)
         {
            if (lucesApagadas)
            {
               Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textoLucesApagadas), "");
               progressDialog.show();
               if (tipoListado == 0)
                  new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
               else if (tipoListado == 1)
                  new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());
            } else
               Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoNoSeHaPodidoApagarLuces), "");
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

         progressDialog.dismiss();
      }
   }

   /**
    * Sends the attendance check for the loaded booking; reached directly or from the location
    * alert's button.
    */
   private class CargarCheckingPorReserva extends AsyncTask<Void, Void, Boolean>
   {
      private int error = 1;

      @Override
      protected Boolean doInBackground(Void... voids)
      {
         try
         {
            return ServicioCuenta.CheckingPorReserva(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final Boolean asistenciaMarcada)
      {
         if (asistenciaMarcada != null)
         {
            if (asistenciaMarcada)
            {
               Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textoAsistenciaMarcada), "");
               progressDialog.show();
               if (tipoListado == 0)
                  new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
               else if (tipoListado == 1)
                  new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());
            } else
               Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoNoSeHaPodidoMarcarAsistencia), "");
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

         progressDialog.dismiss();
      }
   }

   /**
    * Removes the client from one waiting-list entry, identified by the id and type captured from
    * the pressed row at construction.
    */
   private class CargarQuitarseDeListaEspera extends AsyncTask<Void, Void, Boolean>
   {
      private int error = 1;
      int idEntrada;
      String tipo;

      public CargarQuitarseDeListaEspera(int idEntrada, String tipo)
      {
         this.idEntrada = idEntrada;
         this.tipo = tipo;
      }

      @Override
      protected Boolean doInBackground(Void... voids)
      {
         try
         {
            return ServicioCuenta.QuitarseDeListaEspera(idEntrada, tipo, ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final Boolean quitado)
      {
         // The progress dialog is dismissed before the result is handled, so the reload started on
         // success shows its own.
         progressDialog.dismiss();
         if (quitado != null)
         {
            if (quitado)
            {
               // tipoListado is 2 while the waiting list is on screen, so this reloads the waiting
               // list without the removed entry.
               ActualizarListado();
            } else
               Utils.MostrarAlertaAviso(ActividadAgenda.this, "No se ha podido quitar de la lista de espera", "");
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
      }
   }

   /**
    * Fetches the booking's substitute request information and shares it as plain text through the
    * system share sheet.
    */
   private class CargarObtenerInformacionParaDifundirEnlaceSustituto extends AsyncTask<JugadorPartida, Void, InformacionDifusionPartida>
   {
      private int error = 1;

      @Override
      protected InformacionDifusionPartida doInBackground(JugadorPartida... values)
      {
         try
         {
            return ServicioActividades.ObtenerInformacionParaDifundirEnlaceSustituto(agendaDetalle.GetIdRegistroAsociado(), DatosSesion.GetIdClienteSeleccionado(), ActividadAgenda.this);
         } catch (Excepcion ex)
         {
            error = ex.getError();
            return null;
         }
      }

      @Override
      protected void onPostExecute(final InformacionDifusionPartida informacionDifusionPartida)
      {
         progressDialog.dismiss();
         if (informacionDifusionPartida != null)
         {
            // The message is the returned description, a line with the selected user's name and
            // the request text, then the link.
            String paquete = informacionDifusionPartida.getDescripcion() + "\n\n";
            paquete += "\uD83D\uDD01 " + DatosSesion.GetNombreUsuarioSeleccionado();
            paquete += " " + getString(R.string.textoUsuarioPideSerSustituido) + "\n";
            // The flag is appended with & directly after the returned URI, set to 1 when Config
            // reports a generic build and 0 otherwise.
            paquete += "\n" + informacionDifusionPartida.getUri() + "&mpall=" + (Config.GetEsGenerica(ActividadAgenda.this) ? 1 : 0);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, paquete);
            sendIntent.setType("text/plain");
            // ACTION_SEND with text/plain lets the user pick any app that accepts shared text.
            startActivity(sendIntent);
         } else
            Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
      }
   }
}
