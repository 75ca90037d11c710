/*
 * Turns a list of RegistroListadoPartida records into ListView rows. Each row shows the court or
 * the result, start time, level range, free places, centre name or date, a gender icon, a ranking
 * marker and up to four player slots. getView builds a new row for each position and collects its
 * widgets in a ViewHolder. CargarJugadores then adds one small view per player slot and passes
 * each taken slot to CargarImagenJugador. The reemplazarCentroPorFecha flag, fixed when the
 * adapter is built, chooses between centre name and date, and session settings in DatosSesion
 * decide the centre label's visibility and whether rows are clickable.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPartidas extends ArrayAdapter<RegistroListadoPartida> {
    private final Activity activity;
    /**
     * This is the same list given to the superclass; getCount returns its size and getView reads
     * it by position.
     */
    private final List<RegistroListadoPartida> partidas;

    //-(Descripcion)--------------------------------------------------------------------------------
    //Constructor
    //@param Activity activity: actividad donde se añadira la lista
    //@param List<RegistroListadoPartida> partidas: lista con todas las partidas a mostrar en el listview

    //@return -
    public ListadoPartidas(Activity activity, List<RegistroListadoPartida> partidas)
    {
        super(activity, R.layout.partidas_registro_listado_partidas, partidas);
        this.activity = activity;
        this.partidas = partidas;
        // The two-argument form always shows the centre name, never the date.
        reemplazarCentroPorFecha = false;
    }

    //-(Descripcion)--------------------------------------------------------------------------------
    //Constructor
    //@param Activity activity: actividad donde se añadira la lista
    //@param List<RegistroListadoPartida> partidas: lista con todas las partidas a mostrar en el listview
    //@param boolean fechaDondeNombreCentro: si es true se muestra la fecha de la partida en lugar del nombre del centro

    //@return -
    public ListadoPartidas(Activity activity, List<RegistroListadoPartida> partidas, boolean fechaDondeNombreCentro)
    {
        super(activity, R.layout.partidas_registro_listado_partidas, partidas);
        this.activity = activity;
        this.partidas = partidas;
        reemplazarCentroPorFecha = fechaDondeNombreCentro;
    }

    //-(Descripcion)--------------------------------------------------------------------------------
    //getView -> Devolvemos las vistas a mostrar en el listview.
    //@param
    //@return View: vista con una fila de la lista.
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Each call inflates a new row and leaves the passed view unused, so every widget starts
        // from the layout's defaults and the steps below only change what differs.
        View rowView = layoutInflater.inflate(R.layout.partidas_registro_listado_partidas, null);

        // The holder lives only for this call; it groups the looked-up widgets so CargarJugadores
        // can reach the players container.
        ViewHolder holder = new ViewHolder();
        holder.iVPuntuaRanking = (ImageView) rowView.findViewById(R.id.partidas_imageViewPuntuaRanking);
        holder.tVRecurso = (TextView) rowView.findViewById(R.id.partidas_textViewNombreRecurso);
        holder.tVHorario = (TextView) rowView.findViewById(R.id.partidas_textViewHorario);
        holder.tVNiveles = (TextView) rowView.findViewById(R.id.partidas_textViewNiveles);
        holder.tVPlazasDisponibles = (TextView) rowView.findViewById(R.id.partidas_textViewPlazasDisponibles);
        holder.tVNombreCentro = (TextView) rowView.findViewById(R.id.partidas_textViewNombreCentro);
        holder.iVSexo = (ImageView) rowView.findViewById(R.id.partidas_imageViewImagenSexo);
        holder.lLJugadores = (LinearLayout) rowView.findViewById(R.id.partidas_relativeLayoutJugadoresPartidaMenuPrincipal);

        //Establecer valores
        RegistroListadoPartida registroListadoPartida = partidas.get(position);

        RegistroJugadorPartida[] jugadoresEnPartida = registroListadoPartida.GetJugadores();

        // With no players the strip is made INVISIBLE rather than GONE, so it keeps its space in
        // the row.
        if(jugadoresEnPartida.length > 0) {

            holder.lLJugadores.setVisibility(View.VISIBLE);
            CargarJugadores(jugadoresEnPartida, holder);
        }
        else
            holder.lLJugadores.setVisibility(View.INVISIBLE);

        // The centre label is only ever made visible here; outside multi-centre sessions it keeps
        // the layout's visibility, although its text is still set below.
        if(DatosSesion.GetMultiCentro())
            holder.tVNombreCentro.setVisibility(View.VISIBLE);

        holder.tVNombreCentro.setText(registroListadoPartida.GetNombreCentro());

        //si se ha forzado que reemplace por la fecha (en vez del centro) de la partida:
        if (reemplazarCentroPorFecha)
            holder.tVNombreCentro.setText(Utils.StringFechaDiaYMes(registroListadoPartida.StrGetFecha()));


        // The "%s" format leaves the string from StringHoraNormalARegional unchanged.
        holder.tVHorario.setText(String.format("%s", Utils.StringHoraNormalARegional(registroListadoPartida.StrGetHoraInicio())));


        holder.tVRecurso.setText(registroListadoPartida.GetRecurso());

        // Matches open to all levels show one fixed string; otherwise the label is followed by the
        // range, e.g. label L with levels 2 and 4 gives "L 2-4".
        if(registroListadoPartida.GetTodosNiveles())
            holder.tVNiveles.setText(String.format("%s",getContext().getString(R.string.partidasTextoTodosLosNiveles)));
        else
            holder.tVNiveles.setText(String.format("%s %s-%s",activity.getString(R.string.partidasTextoNiveles),
                    registroListadoPartida.GetNivelDesde(),
                    registroListadoPartida.GetNivelHasta()));

        // Ranking matches tint the icon with the app's main colour; all others get a fixed grey.
        if(registroListadoPartida.GetPuntuaRanking())
            holder.iVPuntuaRanking.setColorFilter(Utils.obtenerColorPrincipal(activity));
        else
            holder.iVPuntuaRanking.setColorFilter(Color.parseColor("#DFDFDF"));

        // Only "mixto", "masculino" and "femenino", in any case, change the icon; a null value or
        // any other text leaves the layout's default image.
        if(registroListadoPartida.GetSexo() != "null" && registroListadoPartida.GetSexo() != null )
        {
            if(registroListadoPartida.GetSexo().equalsIgnoreCase("mixto"))
                holder.iVSexo.setImageResource(R.drawable.icon_gender_mixt);
            else {
                if (registroListadoPartida.GetSexo().equalsIgnoreCase("masculino"))
                    holder.iVSexo.setImageResource(R.drawable.icon_gender_male);
                else if (registroListadoPartida.GetSexo().equalsIgnoreCase("femenino"))
                    holder.iVSexo.setImageResource(R.drawable.icon_gender_female);
            }
        }

        holder.tVNiveles.setText( String.format("%s", holder.tVNiveles.getText()) );
        // Free places show as the count followed by the available label, e.g. 2 with label L gives
        // "2 L".
        holder.tVPlazasDisponibles.setText(String.format("%d %s", registroListadoPartida.GetNumeroPlazasDisponibles(),
                activity.getString(R.string.partidasTextoDisponibles)));

        // Both the row and the player strip carry the record as tag, so a click on either view can
        // read the match back with getTag().
        rowView.setTag(registroListadoPartida);
        holder.lLJugadores.setTag(registroListadoPartida);

        // Rows can be clicked only when the session allows joining matches.
        if(DatosSesion.GetPlay_PermitirApuntarseAPartida()) {
            rowView.setClickable(true);
        }
        else
        {
            rowView.setClickable(false);
        }

        // A non-empty result takes priority: it hides the centre/date label and replaces the court
        // name, which is why this check runs after both were filled. GetResultado must not return
        // null, since isEmpty is called on it directly.
        if(!registroListadoPartida.GetResultado().isEmpty())
        {
            holder.tVNombreCentro.setVisibility(View.GONE);
            holder.tVRecurso.setText(registroListadoPartida.GetResultado());
        }

        return rowView;
    }

    /**
     * Holds the widgets looked up for one row, so getView and CargarJugadores share them.
     */
    private class ViewHolder {
        TextView tVHorario;
        TextView tVNombreCentro;
        TextView tVRecurso;
        TextView tVNiveles;
        TextView tVPlazasDisponibles;
        CircleImageView [] iVJugadores;
        ImageView iVPuntuaRanking;
        ImageView iVSexo;
        LinearLayout lLJugadores;
    }

    /**
     * Fixed for the adapter's life, so every row makes the same centre-or-date choice.
     */
    private final boolean reemplazarCentroPorFecha;

    @Override
    public int getCount()
    {
        return partidas.size();
    }

    /**
     * Passes the player's name, image id and this activity to Utils.DescargarImagenUsuario, which
     * fills the given circle view.
     */
    private void CargarImagenJugador(CircleImageView imagen, RegistroJugadorPartida jugador)
    {
        Utils.DescargarImagenUsuario(jugador.GetNombre(),
                imagen,
                jugador.GetIdImagen(),
                activity);
    }

    //Añade como mucho cuatro jugadores a la fila; los huecos libres (id 0) se muestran con el icono de "más"
    private void CargarJugadores(RegistroJugadorPartida [] jugadores, ViewHolder holder)
    {
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        // The break after adding the view at i == 3 caps the strip: with six players, indices 0 to
        // 3 are added and the loop stops, so four slots show.
        for(int i = 0; i < jugadores.length; i++)
        {
            RegistroJugadorPartida jugadorPartida = jugadores[i];

            View rowView = layoutInflater.inflate(R.layout.slider_listado_item_jugador_listado_partidas, null);

            ImageView iVMas = (ImageView) rowView.findViewById(R.id.partidas_imageViewMas);

            CircleImageView iVFondoDetalleJugadorFondo 	= (CircleImageView) rowView.findViewById(R.id.partidas_imageViewDetalleJugador);
            CircleImageView iVFondo 					= (CircleImageView) rowView.findViewById(R.id.partidas_imageViewDetalleJugadorFondo);

            // The view with id partidas_imageViewDetalleJugador is always hidden; the avatar or
            // placeholder goes into the one with id partidas_imageViewDetalleJugadorFondo.
            iVFondoDetalleJugadorFondo.setVisibility(View.GONE);

            if(jugadorPartida.GetId() == 0)
            {
                iVMas.setVisibility(View.VISIBLE);
                iVFondo.setImageResource(R.drawable.icono_circulo_intermetente);
                // Clearing the background leaves only the placeholder drawable in a free slot.
                iVFondo.setBackground(null);

            }
            else {

                iVMas.setVisibility(View.GONE);

                CargarImagenJugador(iVFondo, jugadorPartida);

            }

            // Each slot is 10 pixels wider than the avatar's layout height and as tall as it, e.g.
            // height 80 gives a 90 by 80 slot; the avatar must declare a fixed height, as wrap or
            // match values are negative constants.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    iVFondo.getLayoutParams().height + 10,
                    iVFondo.getLayoutParams().height );

            layoutParams.setMargins(0, 0, 0, 0);

            rowView.setLayoutParams(layoutParams);

            // Slots are appended; the row is freshly inflated on each call, so the strip starts
            // empty.
            holder.lLJugadores.addView(rowView);

            if(i > 2)
                break;
        }

    }

}
