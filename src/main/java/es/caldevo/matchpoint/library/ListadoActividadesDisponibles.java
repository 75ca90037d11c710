/*
 * Binds each available activity to a freshly inflated list row, filling a ViewHolder with the
 * row's views and then writing its schedule, resource, instructor, date, centre and free places
 * into them. When avatars are enabled and the activity has players, getView may insert a "+N"
 * placeholder player into the activity's own player list. CargarJugadores then draws up to five
 * overlapping circular avatars, with each picture requested through CargarImagenJugador. Whether
 * the centre label appears depends on the constructor flag reemplazarCentroPorFecha and the
 * session's multi-centre setting.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class ListadoActividadesDisponibles extends ArrayAdapter<FichaActividad> {

    /**
     * The caller's list, also passed to the superclass, so position indexes the same items the
     * adapter counts.
     */
    private final List<FichaActividad> actividadesDisponibles;
    private final Activity activity;
    private final SparseArray<Bitmap> imagenes;
    private final Boolean mostrarAvatares;
    /**
     * Number of real players drawn as avatars; beyond it a "+N" entry takes the next slot, so at
     * most five circles are drawn.
     */
    private final int limiteNumeroAvatares = 4;
    private  String fechaSeleccionada = "";
    private final boolean reemplazarCentroPorFecha;

    /**
     * Leaves reemplazarCentroPorFecha false, so the centre label follows the multi-centre rule in
     * getView.
     */
    public ListadoActividadesDisponibles(Activity context, List<FichaActividad> actividades, Boolean mostrarAvatar, String fechaSeleccionada) {
        super(context, R.layout.actividades_registro_listado_actividades_disponibles, actividades);
        this.activity = context;
        this.actividadesDisponibles = actividades;
        this.imagenes = new SparseArray<Bitmap>();
        this.mostrarAvatares = mostrarAvatar;
        this.fechaSeleccionada = fechaSeleccionada;
        this.reemplazarCentroPorFecha = false;
    }

    /**
     * Same as the other constructor, but passing true hides the centre label on every row.
     */
    public ListadoActividadesDisponibles(Activity context, List<FichaActividad> actividades, Boolean mostrarAvatar, String fechaSeleccionada,
                                         boolean reemplazarCentroPorFecha) {
        super(context, R.layout.actividades_registro_listado_actividades_disponibles, actividades);
        this.activity = context;
        this.actividadesDisponibles = actividades;
        this.imagenes = new SparseArray<Bitmap>();
        this.mostrarAvatares = mostrarAvatar;
        this.fechaSeleccionada = fechaSeleccionada;
        this.reemplazarCentroPorFecha = reemplazarCentroPorFecha;
    }


    /**
     * Inflates a new row on every call without using convertView, so each returned view starts
     * from the layout's defaults and the ViewHolder lives only for this call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();

        View view = null;

            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.actividades_registro_listado_actividades_disponibles, null);

            // ViewHolder pattern

            viewHolder.tVPlazas = (TextView) view
                    .findViewById(R.id.actividades_textViewPlazas);
            viewHolder.tVMonitor = (TextView) view
                    .findViewById(R.id.actividades_textViewMonitor);
            viewHolder.tVHorario = (AutofitTextView) view
                    .findViewById(R.id.actividades_textViewHorario);
            viewHolder.tVRecurso = (TextView) view
                    .findViewById(R.id.actividades_textViewRecurso);
            viewHolder.tVCentro = (TextView) view
                    .findViewById(R.id.actividades_textViewCentro);
            viewHolder.tVFecha = (TextView) view
                    .findViewById(R.id.actividades_textViewFecha);
            viewHolder.lLJugadores = (RelativeLayout) view.findViewById(R.id.actividades_relativeLayoutJugadoresActividad);
            viewHolder.linearLayoutPlazas = (LinearLayout) view.findViewById(R.id.actividades_linearLayoutPlazas);
            viewHolder.iconoPlazas = (ImageView) view.findViewById(R.id.actividades_imageViewPlazas);
            viewHolder.linearLayoutFecha = (LinearLayout) view.findViewById(R.id.actividades_linearLayoutFecha);


        FichaActividad actividad = actividadesDisponibles.get(position);

        // Cargar los jugadores apuntados.
        List<RegistroJugadorPartida> lJugadores = actividad.GetJugadores();

        // With no players, or avatars off, the players area becomes INVISIBLE rather than GONE, so
        // it still takes up its space in the row.
        if (lJugadores.size() > 0 && mostrarAvatares) {
            viewHolder.lLJugadores.setVisibility(View.VISIBLE);
            if (lJugadores.size() > limiteNumeroAvatares) {
                // The id -1 check stops the placeholder from being inserted again when the same
                // row is redrawn, because the insertion changes the activity's own list. For
                // example, 6 players gives "+ 2" at index 4 and the list grows to 7; a later call
                // finds id -1 there and skips the insertion.
                if(lJugadores.get(limiteNumeroAvatares).GetId() != -1){
                    String nombre = String.format("+ %d", lJugadores.size() - limiteNumeroAvatares);
                    lJugadores.add(limiteNumeroAvatares, new RegistroJugadorPartida(-1, nombre, 0));
                }
            }
            CargarJugadores(lJugadores, viewHolder);
        } else {
            viewHolder.lLJugadores.setVisibility(View.INVISIBLE);
        }


        // Mostrar el centro si es multicentro
        if(reemplazarCentroPorFecha){
            viewHolder.tVCentro.setVisibility(View.GONE);
        }
        // Si no hay un centro definido se oculta.
        else if ((actividad.getCentro().trim().isEmpty()) || !DatosSesion.GetMultiCentro()) {
            viewHolder.tVCentro.setVisibility(View.GONE);
        }else {
            viewHolder.tVCentro.setVisibility(View.VISIBLE);
            viewHolder.tVCentro.setText(actividad.getCentro());
        }

        viewHolder.tVMonitor.setText(actividad.GetMonitor());
        viewHolder.tVRecurso.setText(actividad.GetActividad());
        // Start and end times each pass through StringHoraNormalARegional and are joined with a
        // hyphen.
        String horas = String.format("%s-%s", Utils.StringHoraNormalARegional(actividad.GetStrHoraInicio()), Utils.StringHoraNormalARegional(actividad.GetStrHoraFin()));
        viewHolder.tVHorario.setText(horas);
        String apuntadosTxt = String.format("%s", actividad.GetStrFecha());
        // The date label shows the activity's date string as converted by StringFechaSoloDia.
        viewHolder.tVFecha.setText(Utils.StringFechaSoloDia(apuntadosTxt));

        // Si no existe un monitor no se muestra el campo del monitor.
        if (actividad.GetMonitor().isEmpty()) {
            viewHolder.tVMonitor.setVisibility(View.GONE);
        }else{
            viewHolder.tVMonitor.setVisibility(View.VISIBLE);
        }

        // Zero free places switches the places box to the rounded drawable, with white icon, white
        // text and the "complete" string. Any other count gets a transparent background and an
        // icon tinted with the principal colour.
        if (actividad.GetPlazasDsiponibles() == 0){
            viewHolder.linearLayoutPlazas.setBackgroundResource(R.drawable.elemento_derecha_abajo_redondeados_color_principal);
            viewHolder.iconoPlazas.setColorFilter(Color.WHITE);
            viewHolder.tVPlazas.setText(activity.getString(R.string.textoCompleto));
            viewHolder.tVPlazas.setTextColor(Color.WHITE);
            viewHolder.iconoPlazas.setImageResource(R.drawable.icono_huecos_completo);

        }else{
            viewHolder.linearLayoutPlazas.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.iconoPlazas.setColorFilter(Utils.obtenerColorPrincipal(activity));
            // Formatted with the default locale; for example, 3 free places gives "3 " followed by
            // the available-places string.
            viewHolder.tVPlazas.setText(String.format(Locale.getDefault(), "%d %s", actividad.GetPlazasDsiponibles(), getContext().getString(R.string.partidasTextoDisponibles)));
            viewHolder.tVPlazas.setTextColor(Color.parseColor("#dd3c3c3c"));
            viewHolder.iconoPlazas.setImageResource(R.drawable.icono_huecos_disponibles);
        }

        return view;
    }

    private class ViewHolder {
        TextView tVPlazas;
        TextView tVMonitor;
        AutofitTextView tVHorario;
        TextView tVRecurso;
        TextView tVCentro;
        TextView tVFecha;
        RelativeLayout lLJugadores;
        LinearLayout linearLayoutPlazas;
        LinearLayout linearLayoutFecha;
        ImageView iconoPlazas;
    }

    /**
     * Delegates to Utils.DescargarImagenUsuario with the player's name, image id and the activity.
     */
    private void CargarImagenJugador(final CircleImageView iVAvatar, RegistroJugadorPartida jugador) {

        Utils.DescargarImagenUsuario(jugador.GetNombre(), iVAvatar, jugador.GetIdImagen(), activity);
    }

    /**
     * Adds one avatar per shown entry to lLJugadores. The players area height sets each circle's
     * size and, halved, the step between circles.
     */
    private void CargarJugadores(List<RegistroJugadorPartida> lJugadores, ViewHolder holder) {
        LayoutInflater mInflater = activity.getLayoutInflater();

        RegistroJugadorPartida jugador;
        int tamanoLista = lJugadores.size();
        // With more than four entries the list already holds the "+N" placeholder at index 4.
        // Showing limit + 1 entries therefore includes it and leaves out the hidden players.
        if (lJugadores.size() > limiteNumeroAvatares) {
            tamanoLista = limiteNumeroAvatares + 1;
        }
        for (int axu = 0; axu < tamanoLista; axu++) {
            jugador = lJugadores.get(axu);

            View itemView = mInflater.inflate(R.layout.slider_listado_item_jugador_listado_partidas, null);

            CircleImageView iVAvatar = (CircleImageView) itemView.findViewById(R.id.partidas_imageViewDetalleJugador);
            CargarImagenJugador(iVAvatar, jugador);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.lLJugadores.getLayoutParams().height, holder.lLJugadores.getLayoutParams().height);
            // The left margin shrinks as the index grows. With height 40 and five entries, index 0
            // gets 5 × 20 = 100 and index 4 gets 1 × 20 = 20, so the first player sits rightmost
            // and each next circle is placed half a diameter further left.
            lp.setMargins(Math.abs((axu - tamanoLista)) * (holder.lLJugadores.getLayoutParams().height / 2), 0, 0, 0);
            itemView.setLayoutParams(lp);
            holder.lLJugadores.addView(itemView);

        }
    }
}
