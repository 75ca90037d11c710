/*
 * Builds the home booking grid: each row is a resource group with its name and a set of tappable
 * time slots laid out in two rows inside a RelativeLayout. getView recycles rows through a
 * ViewHolder, and CargarHorasEnLinearLayoutHorizontalmente rebuilds the slot views for the group
 * each time. Tapping an available slot shows the shared ProgressDialog and runs
 * CargarObtenerOpcionesRecursoDesdeCuadroReservas. That task asks ServicioReservas for the slot's
 * booking options off the main thread, then dismisses the dialog and shows either an options
 * dialog, a no-results notice or an error.
 */
package es.caldevo.matchpoint.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioReservas;
import es.caldevo.matchpoint.library.AlertaOpcionesCuadroReservasHomeEnlace.AlertaOpcionesCuadroReservasHomeEnlace;
import es.caldevo.matchpoint.library.home.OpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasEntrada;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasGrupo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoGruposCuadroHome extends
        ArrayAdapter<RespuestaObtenerCuadroReservasGrupo> {
    private final Activity activity;
    private final List<RespuestaObtenerCuadroReservasGrupo> grupos;
    /**
     * Shared by all rows: a slot tap shows it and the background task's onPostExecute dismisses
     * it, so each show is paired with exactly one task.
     */
    private final ProgressDialog progressDialog;
    /**
     * The grid identifier sent with every options request, whichever row or slot was tapped.
     */
    private final int idCuadro;


    public ListadoGruposCuadroHome(Activity activity,
                                   List<RespuestaObtenerCuadroReservasGrupo> items, ProgressDialog progressDialog, int idCuadro) {

        super(activity, R.layout.item_grupo_cuadro_home, items);

        this.activity = activity;
        this.grupos = items;
        this.progressDialog = progressDialog;
        this.idCuadro = idCuadro;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View item = view;

        ViewHolder viewHolder = null;

        // Inflates and caches the row's views only when no recycled view is supplied; otherwise
        // the holder is read back from the tag.
        if (item == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();

            item = layoutInflater.inflate(
                    R.layout.item_grupo_cuadro_home, null);

            viewHolder = new ViewHolder();

            viewHolder.tVNombre = (TextView) item.findViewById(R.id.enlaces_textViewCuadroHomeNombre);

            viewHolder.rLHoras = (RelativeLayout) item
                    .findViewById(R.id.enlaces_linearLayoutHorizontalHora);

            item.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) item.getTag();
        }

        final RespuestaObtenerCuadroReservasGrupo respuestaObtenerCuadroReservasGrupo = this.grupos
                .get(position);

        viewHolder.tVNombre.setText(respuestaObtenerCuadroReservasGrupo.getNombre());

        // The slot views are regenerated on each bind, so a recycled row never keeps the slots of
        // the group it showed before.
        CargarHorasEnLinearLayoutHorizontalmente(respuestaObtenerCuadroReservasGrupo, activity, viewHolder);

        return item;
    }

    private void CargarHorasEnLinearLayoutHorizontalmente(final RespuestaObtenerCuadroReservasGrupo grupo, final Activity activity,
                                                          final ViewHolder viewHolder) {
        List<RespuestaObtenerCuadroReservasEntrada> horas = grupo.getEntradas();

        // Clears slots added by an earlier bind of this row before new ones are added, which keeps
        // them from piling up when the row is reused.
        viewHolder.rLHoras.removeAllViews();

        LayoutInflater li = activity.getLayoutInflater();

        for (int i = 0; i < horas.size(); i++) {
            final RespuestaObtenerCuadroReservasEntrada hora = horas.get(i);

            View vi = li.inflate(R.layout.item_hora_cuadro_home, null);

            TextView fecha = (TextView) vi
                    .findViewById(R.id.enlaces_textViewCuadroHomeFecha);
            // A slot with an end time shows "start - end", both converted by
            // Utils.StringHoraNormalARegional. An empty end time shows only the start.
            String textoHora = Utils.StringHoraNormalARegional(hora.getHora_Inicio()) + (hora.getHora_Fin().length() > 0 ? (" - " + Utils.StringHoraNormalARegional(hora.getHora_Fin())) : "");
            fecha.setText(String.format("%s%s", textoHora, ""));

            int altoLayout = viewHolder.rLHoras.getHeight() / 2;

            DisplayMetrics metrics = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


            // Slots with a range need more width, so they use a quarter of the screen width
            // instead of a fifth. On a 1080-pixel-wide screen, ancho is 270 for a range and 216
            // for a start time only, and alto is 108 in both cases.
            int idColumnas = hora.getHora_Fin().length() > 0 ? 4 : 5;
            int ancho = metrics.widthPixels / idColumnas;
            int alto = metrics.widthPixels / 10;

            RelativeLayout.LayoutParams margenes = new RelativeLayout.LayoutParams(ancho, alto);

            // Las horas se colocan en dos filas: las pares arriba y las impares debajo
            int paranumeroImpar = i % 2;
            // Each even slot and the odd slot after it share one x position, stepping by half a
            // width plus 10. With ancho 270: slots 0 and 1 sit at x=10, slots 2 and 3 at x=300,
            // slots 4 and 5 at x=590.
            int posicionx = 0;
            if (paranumeroImpar == 0) {
                posicionx = ((ancho / 2) + 10) * i + 10;
            } else {
                posicionx = ((ancho / 2) + 10) * (i - 1) + 10;
            }
            int posiciony = 0;
            // Odd slots drop below the even row by the slot height plus 20, for example y=128 when
            // alto is 108.
            if (paranumeroImpar != 0) {
                posiciony = alto + 20;
            }
            margenes.setMargins(posicionx, posiciony, 20, 0);
            vi.setLayoutParams(margenes);

            // Unavailable slots stay in the grid but are drawn faded, and their click does
            // nothing.
            if (!hora.isDisponible()) {
                fecha.setAlpha(0.2f);
            }

            viewHolder.rLHoras.addView(vi);

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(hora.isDisponible()) {
                        // The group's data1 and data2 strings fall back to 0 when they are not
                        // valid integers, so a bad value still sends a request instead of
                        // throwing.
                        int data1 = 0;
                        try {
                            data1 = Integer.parseInt(grupo.getData1());
                        } catch (Exception e) {
                        }
                        int data2 = 0;
                        try {
                            data2 = Integer.parseInt(grupo.getData2());
                        } catch (Exception e) {
                        }
                        progressDialog.show();
                        // A slot's own date takes priority; the group's date is used only when the
                        // slot's date is empty.
                        String fecha = hora.getFecha().isEmpty() ? grupo.getFecha() : hora.getFecha();
                        // Arguments map by position: the group id becomes idRecurso, data1 becomes
                        // idHorario and data2 becomes idModalidad.
                        new CargarObtenerOpcionesRecursoDesdeCuadroReservas(idCuadro, grupo.getIdGrupo(), data1, data2, fecha , hora.getHora_Inicio(), hora.getHora_Fin()).execute();
                    }
                }
            });
        }
    }

    private class ViewHolder {
        TextView tVNombre;
        RelativeLayout rLHoras;
    }

    /**
     * Requests on a background thread the booking options for one slot, then reports the outcome
     * on the UI thread. A null result stands for any Excepcion from the service.
     */
    private class CargarObtenerOpcionesRecursoDesdeCuadroReservas extends AsyncTask<Void, Void, OpcionesRecursoDesdeCuadroReservas> {

        int idCuadro;
        int idRecurso;
        int idHorario;
        int idModalidad;
        String fecha;
        String horaInicio;
        String horaFin;

        public CargarObtenerOpcionesRecursoDesdeCuadroReservas(int idCuadro, int idRecurso, int idHorario, int idModalidad, String fecha, String horaInicio, String horaFin) {
            this.idCuadro = idCuadro;
            this.idRecurso = idRecurso;
            this.idHorario = idHorario;
            this.idModalidad = idModalidad;
            this.fecha = fecha;
            this.horaInicio = horaInicio;
            this.horaFin = horaFin;
        }

        @Override
        protected OpcionesRecursoDesdeCuadroReservas doInBackground(Void... params) {
            // Catching Excepcion and returning null lets onPostExecute tell a failure apart from
            // an empty answer.
            try {
                return ServicioReservas.ObtenerOpcionesRecursoDesdeCuadroReservas(idCuadro, idRecurso, idHorario, idModalidad, fecha, horaInicio, horaFin, activity);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(OpcionesRecursoDesdeCuadroReservas result) {
            // The dialog is dismissed before any result check, so it closes on success, on an
            // empty answer and on failure alike.
            progressDialog.dismiss();
            if (result != null) {
                // Options with at least one hour open the options dialog for the slot's date. An
                // empty list shows a no-results notice, and a null result shows the error message
                // that Utils maps from code 1.
                if (result.getHoras().size() > 0) {
                    new AlertaOpcionesCuadroReservasHomeEnlace(activity, result, fecha, null).show();
                } else {
                    Utils.MostrarAlertaAviso(activity, activity.getString(R.string.noHayResultados), "");
                }
            } else {
                Utils.MostrarAlertaError(activity, activity.getString(Utils.ObtenerMensajeErrorPorCodigo(1)), "");
            }
        }
    }
}
