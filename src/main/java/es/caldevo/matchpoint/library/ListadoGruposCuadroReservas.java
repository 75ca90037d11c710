/*
 * Renders each booking-grid group as a list row with its name and a horizontally scrolling grid of
 * time slots, and turns a tap on an available slot into a background request for that resource's
 * booking options. getView reuses row views through a ViewHolder and rebuilds the slot views with
 * CargarHorasEnLinearLayoutHorizontalmente. On API 23+ it keeps every visible row at the same
 * horizontal offset through the static ultimoScrollX. A tap shows the shared progress dialog and
 * starts CargarObtenerOpcionesRecursoDesdeCuadroReservas, whose onPostExecute dismisses it and
 * shows either the options dialog, a no-results notice or an error.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioReservas;
import es.caldevo.matchpoint.library.AlertaOpcionesCuadroReservasHomeEnlace.AlertaOpcionesCuadroReservasHomeEnlace;
import es.caldevo.matchpoint.library.home.OpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasEntrada;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasGrupo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Representa el listado de recursos de reservas
 */
public class ListadoGruposCuadroReservas extends ArrayAdapter<RespuestaObtenerCuadroReservasGrupo> {

    private final Activity activity;
    private final List<RespuestaObtenerCuadroReservasGrupo> grupos;
    /**
     * Shown when a slot is tapped and dismissed in the task's onPostExecute, so one dialog serves
     * every row and every request.
     */
    private final ProgressDialog progressDialog;
    /**
     * Static, so the last horizontal offset is shared by every instance of this adapter class and
     * outlives any single list; rows bound later start at it.
     */
    private static int ultimoScrollX;
    /**
     * Grid id sent with every options request; the group id comes from the tapped row instead.
     */
    private final int idCuadro;

    public ListadoGruposCuadroReservas(Activity activity, List<RespuestaObtenerCuadroReservasGrupo> grupos, ProgressDialog progressDialog, int idCuadro) {
        super(activity, R.layout.item_grupo_cuadro_reservas_nuevo, grupos);
        this.activity = activity;
        this.grupos = grupos;
        this.progressDialog = progressDialog;
        this.idCuadro = idCuadro;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        final ViewHolder holder;
        // A null convertView means there is nothing to recycle; otherwise the holder kept in the
        // tag spares the findViewById lookups.
        if (rowView == null) {
            // Creamos la view a partir del layout xml
            rowView = activity.getLayoutInflater().inflate(R.layout.item_grupo_cuadro_reservas_nuevo, null);

            // Después creamos el viewHolder
            holder = new ViewHolder();

            // Después rellenamos el viewholder
            holder.tVNombre = rowView.findViewById(R.id.reservas_textViewCuadroHomeNombreReservas);
            holder.rLHoras = rowView.findViewById(R.id.reservas_linearLayoutHorizontalHoraReservas);
            holder.horizontalScrollView = rowView.findViewById(R.id.reservas_horizontalScrollViewHoraReservas);

            // Guardamos el viewHolder
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // position indexes the same list handed to the superclass, so grupos and getItem stay in
        // step.
        final RespuestaObtenerCuadroReservasGrupo grupo = grupos.get(position);
        // Rellenamos información en la vista
        holder.tVNombre.setText(grupo.getNombre());

        // Runs on every bind, recycled rows included, because the slot container still holds the
        // previous group's cells until it is rebuilt.
        CargarHorasEnLinearLayoutHorizontalmente(grupo,activity,holder);


        // Logs the position, this row's current offset and the shared offset, before and after the
        // scroll setup below.
        Log.i("+++++", "++++++++ posicion :" + position + " su scroll es : " + (holder.horizontalScrollView.getScrollX()) + " Ultimo scroll : " + ultimoScrollX);
        // setOnScrollChangeListener exists only from API 23, so on older devices rows neither
        // restore nor share their scroll offset.
        if (Build.VERSION.SDK_INT >= 23 ){
            // Posted so the restore runs after getView returns and the row has been attached and
            // laid out; before that the scroll view has no content width to move over.
            holder.horizontalScrollView.post(() -> {
                holder.horizontalScrollView.scrollTo(ultimoScrollX,holder.horizontalScrollView.getScrollY());

                // Sincroniza el desplazamiento horizontal de todas las filas visibles
                holder.horizontalScrollView.setOnScrollChangeListener((scrollView, i2, i3, i4, i5) -> {
                    // Store the new offset for rows bound later, then push it to every other
                    // visible child of the list; scrollTo on a row already at i2 reports no
                    // change, so the echoed listener calls stop there.
                    ultimoScrollX = i2;
                    for (int j = 0; j<parent.getChildCount(); j++){
                        HorizontalScrollView horizontalScrollView = parent.getChildAt(j).findViewById(R.id.reservas_horizontalScrollViewHoraReservas);
                        // Skip the row that raised the event so it is not scrolled against itself.
                        if (horizontalScrollView != holder.horizontalScrollView){
                            horizontalScrollView.scrollTo(i2,horizontalScrollView.getScrollY());
                        }

                    }

                });
            });

        }


        Log.i("+++++", "++++++++-- posicion :" + position + " su scroll es : " + (holder.horizontalScrollView.getScrollX()) + " Ultimo scroll : " + ultimoScrollX);
        return rowView;
    }

    /**
     * Caches the three child views of one row; it lives in the row's tag between binds.
     */
    private class ViewHolder {
        TextView tVNombre;
        /**
         * Slot container; it is a RelativeLayout, and every cell is placed in it by explicit
         * margins.
         */
        RelativeLayout rLHoras;
        HorizontalScrollView horizontalScrollView;
    }

    /**
     * Lays the group's entries out on two lines: even indexes on the top line and odd ones on the
     * bottom, each line with its own running left offset. Example with widthPixels 1080 and an end
     * time (tope 4): each cell is 270×108; entry 0 sits at left 10, top 0; entry 1 at left 10, top
     * 128; entry 2 at left 300, top 0; entry 3 at left 300, top 128. So slots pair up in columns.
     */
    private void CargarHorasEnLinearLayoutHorizontalmente(RespuestaObtenerCuadroReservasGrupo grupo, Activity activity, ViewHolder holder){
        // An empty entry list leaves the row with an empty container after the clear below.
        List<RespuestaObtenerCuadroReservasEntrada> entradas = grupo.getEntradas();
        // Borramos todos los elementos del contenedor
        holder.rLHoras.removeAllViews();

        View rowView;
        TextView tVHora;
        ImageView iVCirculo;

        Activity mainActivty = activity;
        LayoutInflater inflater = mainActivty.getLayoutInflater();
        int izquierda = 10;
        int izquierdaImpar = 10;
        for (int i = 0; i < entradas.size(); i++) {
            final RespuestaObtenerCuadroReservasEntrada hora = entradas.get(i);
            // Creamos la view a partir del layout xml
            rowView = inflater.inflate(R.layout.item_hora_cuadro_home, null);
            // The cell is inflated without a parent, so its XML layout parameters are dropped; the
            // params built below replace them.
            tVHora = rowView.findViewById(R.id.enlaces_textViewCuadroHomeFecha);
            iVCirculo = rowView.findViewById(R.id.enlaces_textViewCirculoVerde);

            // One text line in 24-hour mode, two otherwise.
            if (DatosSesion.GetInternalizacion_FormatoHora24()) {
                tVHora.setLines(1);
            } else {
                tVHora.setLines(2);

            }

            // Configuramos el texto de la view
                tVHora.setText(String.format("%s%s", Utils.StringHoraNormalARegional(hora.getHora_Inicio()), hora.getHora_Fin().length() > 0 ? String.format(" - %s", Utils.StringHoraNormalARegional(hora.getHora_Fin())) : ""));

            // Configura paramentros de dise
            DisplayMetrics displaymetrics = new DisplayMetrics();
            // Screen width in pixels drives every cell size, so cells scale with the device rather
            // than with their text.
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // A cell with an end time gets a quarter of the width to fit "start - end"; a
            // start-only cell gets a fifth. This is chosen per entry, so widths can differ within
            // one group.
            int tope = hora.getHora_Fin().length() > 0 ? 4 : 5;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( (displaymetrics.widthPixels / tope), displaymetrics.widthPixels / 10);
            // Las horas pares van en la primera fila y las impares en la segunda
            int ajuste = i % 2 == 0 ? izquierda : izquierdaImpar;
            // The bottom line starts one cell height plus a 20 px gap below the top line.
            int topAjuste = i % 2 == 0 ? 0 : (displaymetrics.widthPixels / 10) + 20;
            params.setMargins(ajuste, topAjuste, 20,0);

            rowView.setLayoutParams(params);

            // Unavailable cells are dimmed to 0.2 alpha and lose the circle; the tap handler below
            // ignores them too.
            if (!hora.isDisponible()) {
                // Configurar como no disponible
                tVHora.setAlpha(0.2f);
                iVCirculo.setVisibility(View.GONE);
            } else {
                tVHora.setAlpha(1f);
                iVCirculo.setVisibility(View.VISIBLE);
            }

            // Los añadimos al contenedor de horas
            holder.rLHoras.addView(rowView);

            // Aumentar la posicion
            if (i % 2 == 0) {
                // Only the line just used moves on, by one cell width plus the 20 px gap, so the
                // next entry on that line starts right after this one.
                izquierda = izquierda + (displaymetrics.widthPixels / tope) + 20;
            } else {
                izquierdaImpar = izquierdaImpar + (displaymetrics.widthPixels / tope) + 20;
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (hora.isDisponible()) {
                        int idHorario = 0;
                        int idModalidad = 0;
                        try {
                            // Data1 and Data2 are parsed into idHorario and idModalidad; a missing
                            // or non-numeric value leaves 0 instead of aborting the tap.
                            idHorario = Integer.parseInt(grupo.getData1());

                        } catch (Exception ignored) {
                        }
                        try {
                            idModalidad = Integer.parseInt(grupo.getData2());

                        } catch (Exception ignored) {
                        }
                        // Shown before the task starts; onPostExecute dismisses it in every
                        // outcome.
                        progressDialog.show();
                        // The group id is passed as the resource id. The entry's own date is used
                        // unless it is empty, in which case the group's date is used.
                        new CargarObtenerOpcionesRecursoDesdeCuadroReservas(idCuadro,
                                grupo.getIdGrupo(),
                                idHorario,
                                idModalidad,
                                hora.getFecha().isEmpty() ? grupo.getFecha() : hora.getFecha(),
                                hora.getHora_Inicio(),
                                hora.getHora_Fin()).execute();
                    }
                }
            });
        }
    }

    /**
     * Fetches the options for one tapped slot off the UI thread; its fields hold the values
     * captured at tap time.
     */
    private class CargarObtenerOpcionesRecursoDesdeCuadroReservas extends AsyncTask<Void, Void, OpcionesRecursoDesdeCuadroReservas> {
        int idCuadro, idHorario, idModalidad, idRecurso;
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
        protected OpcionesRecursoDesdeCuadroReservas doInBackground(Void... voids) {
            // Any Excepcion from the service becomes a null result, which onPostExecute turns into
            // the error alert.
            try {
                return ServicioReservas.ObtenerOpcionesRecursoDesdeCuadroReservas(idCuadro, idRecurso, idHorario, idModalidad, fecha, horaInicio, horaFin,activity);
            } catch (Excepcion excepcion) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(OpcionesRecursoDesdeCuadroReservas opcionesRecursoDesdeCuadroReservas) {
            // Dismissed first so the dialog closes whatever the outcome.
            progressDialog.dismiss();
            if (opcionesRecursoDesdeCuadroReservas != null) {
                // A non-null answer with no hours shows the no-results notice rather than an empty
                // options dialog.
                if (opcionesRecursoDesdeCuadroReservas.getHoras().size() > 0) {

                    // Opens the options dialog with the request date; the last argument is null
                    // here.
                    AlertaOpcionesCuadroReservasHomeEnlace alerta = new AlertaOpcionesCuadroReservasHomeEnlace(activity, opcionesRecursoDesdeCuadroReservas,fecha,null);
                    alerta.show();
                } else {
                    Utils.MostrarAlertaAviso(activity, activity.getString(R.string.noHayResultados), "");
                }
            } else {
                // Reached only when the service call threw; the text comes from error code 1.
                Utils.MostrarAlertaError(activity, activity.getString(Utils.ObtenerMensajeErrorPorCodigo(1)), "");
            }
        }
    }
}
