/*
 * Turns a list of requests to join a match into rows that show the name, preferred position, level
 * and avatar, with accept and reject buttons. Accepting is handed straight to the owning
 * AlertaSolicitudesDeIngreso. Rejecting first asks for confirmation in a dialog. It then records
 * the tapped row's index, shows a blocking progress dialog and runs a background task that calls
 * ServicioPartidas. When the task ends it dismisses the progress dialog and reports success or
 * error. On success it removes the row from the shared list and hides the alert once the list is
 * empty.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.AlertaSolicitudesDeIngreso.AlertaSolicitudesDeIngreso;
import es.caldevo.matchpoint.library.partidas.SolicitudIngresoPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPeticionesIngreso extends ArrayAdapter<SolicitudIngresoPartida> {
    private final Activity activity;
    /**
     * This is the same list given to the ArrayAdapter constructor, so removing from it and then
     * calling notifyDataSetChanged changes what the list displays.
     */
    private final List<SolicitudIngresoPartida> solicitudes;

    /**
     * Receives accept clicks, and is hidden when the last request has been removed.
     */
    private AlertaSolicitudesDeIngreso alertaSolicitudesDeIngreso;
    /**
     * Row index of the latest confirmed rejection. The dialog's positive handler writes it and the
     * task's onPostExecute reads it to know which entry to remove.
     */
    private int indexBotonSeleccionado;
    /**
     * Created once per adapter and shared by all rows. It is made non-cancelable so the user
     * cannot dismiss it while a rejection call is running.
     */
    private ProgressDialog progressDialog;

    public ListadoPeticionesIngreso(Activity activity, List<SolicitudIngresoPartida> solicitudes,
                                    AlertaSolicitudesDeIngreso alertaSolicitudesDeIngreso){
        super(activity,R.layout.solicitud_ingreso_registro_listado,solicitudes);
        this.activity = activity;
        this.solicitudes = solicitudes;
        this.alertaSolicitudesDeIngreso = alertaSolicitudesDeIngreso;

        progressDialog = Utils.ObtenerProgressDialogConTheme(activity);
        progressDialog.setMessage(activity.getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
    }

    /**
     * Holds this row's widgets only while getView runs, because it is never attached to the view.
     */
    private class ViewHolder {
        TextView tVNombre;
        TextView tVPosicion;
        TextView tVNivel;
        ImageView imageView;
        Button botonRechazar;
        Button botonAceptar;
    }

    /**
     * Inflates a new row layout for every position and binds the request at that position.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent){
        View vista = view;
        ViewHolder  viewHolder = new ViewHolder();
        vista = activity.getLayoutInflater().inflate(R.layout.solicitud_ingreso_registro_listado,null);

        viewHolder.tVNombre = (TextView) vista.findViewById(R.id.peticionIngreso_textViewNombre);
        viewHolder.tVPosicion = (TextView) vista.findViewById(R.id.peticionIngreso_textViewPosicion);
        viewHolder.tVNivel = (TextView) vista.findViewById(R.id.peticionIngreso_textViewNivel);
        viewHolder.imageView = (ImageView) vista.findViewById(R.id.peticionIngreso_imageView);
        viewHolder.botonAceptar = (Button) vista.findViewById(R.id.peticionIngreso_buttonAceptar);
        viewHolder.botonRechazar = (Button) vista.findViewById(R.id.peticionIngreso_buttonRechazar);

        // Declared final so the click listeners below capture the request that belongs to this
        // row.
        final SolicitudIngresoPartida solicitudIngresoPartida = solicitudes.get(position);

        viewHolder.tVNombre.setText(solicitudIngresoPartida.getNombre());
        viewHolder.tVPosicion.setText(solicitudIngresoPartida.getPosicionPreferida());
        viewHolder.tVNivel.setText(solicitudIngresoPartida.getNivel());
        // The name-based avatar is set first, so the row has an image even when the image id is
        // zero or negative and no download starts.
        viewHolder.imageView.setImageBitmap(Utils.ObtenerAvatar(activity, solicitudIngresoPartida.getNombre()));

        if(solicitudIngresoPartida.getIdImagen() > 0){
            Utils.DescargarImagenConDelegado(viewHolder.imageView, solicitudIngresoPartida.getIdImagen(), getContext(),
                    new OnImagenDescargadaListener() {
                        @Override
                        public void onImagenDescargada(Bitmap bitmap) {
                        }
                    });
        }

        viewHolder.botonRechazar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(activity);
                builder.setTitle(activity.getString(R.string.partidaRechazarPeticionDe));
                builder.setMessage(solicitudIngresoPartida.getNombre());
                builder.setPositiveButton(activity.getString(R.string.circuloBotonRechazar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before the task starts so that onPostExecute removes this row; for
                        // example, confirming on the third row stores 2.
                        indexBotonSeleccionado = position;

                        // Shown before execute and dismissed only in onPostExecute, so the screen
                        // stays blocked for the whole server call.
                        progressDialog.show();
                        // The request id is the task's single argument and is read there as
                        // integers[0].
                        new CargarRechazarSolicitudIngresoEnPartida().execute(solicitudIngresoPartida.getIdSolicitud());
                    }
                });

                // The negative button only closes the dialog and changes no state.
                builder.setNegativeButton(activity.getString(R.string.perfilBotonCerrar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        viewHolder.botonAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting has no confirmation step here; the alert object decides what happens
                // with the request.
                alertaSolicitudesDeIngreso.botonAcpetarClick(solicitudIngresoPartida);
            }
        });

        // On every bind, the enabled state of each button follows the request's own permission
        // flags.
        if(solicitudIngresoPartida.isPermitirRechazar()) viewHolder.botonRechazar.setEnabled(true);
        else viewHolder.botonRechazar.setEnabled(false);

        if(solicitudIngresoPartida.isPermitirAceptar()) viewHolder.botonAceptar.setEnabled(true);
        else viewHolder.botonAceptar.setEnabled(false);

        return vista;
    }

    /**
     * Rejects one request by id off the UI thread. It returns the service's Boolean, or null when
     * the service throws Excepcion.
     */
    private class CargarRechazarSolicitudIngresoEnPartida extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... integers) {
            try {
                return ServicioPartidas.RechazarSolicitudIngresoEnPartida(integers[0], activity);
            }
            catch (Excepcion e) {
                // Null tells onPostExecute that the call failed, and it is handled the same way as
                // false.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();

            // Both null and false go to the error branch; for example, a thrown Excepcion gives
            // null and shows the not-rejected alert.
            if(result != null && result){
                Utils.MostrarAlertaSuccess(activity,
                        activity.getString(R.string.partidasSolicitudRechazadaCorrectamente), "");

                // Removes the remembered entry from the backing list, and notifyDataSetChanged
                // then redraws the remaining rows.
                if(indexBotonSeleccionado >= 0){
                    solicitudes.remove(indexBotonSeleccionado);
                    notifyDataSetChanged();
                }

                // Checked after the removal, so rejecting the only request left hides the whole
                // alert.
                if(solicitudes.size() == 0) alertaSolicitudesDeIngreso.hide();
            }
            else {
                Utils.MostrarAlertaError(activity,
                        activity.getString(R.string.partidasSolicitudNoRechazadaCorrectamente), "");
            }
        }
    }
}
