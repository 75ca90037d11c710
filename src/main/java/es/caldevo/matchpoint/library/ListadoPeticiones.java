/*
 * Turns a list of RegistroListadoAmigo records into rows for friendship requests, each showing the
 * requester's code, name, level and picture. getView inflates a new row for each position, fills a
 * ViewHolder from the record at that position and passes the picture to
 * Utils.DescargarImagenUsuario.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPeticiones extends ArrayAdapter<RegistroListadoAmigo> {

    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    public ListadoPeticiones(Activity activity, List<RegistroListadoAmigo> amigos)
    {
        super(activity, R.layout.circulo_registro_listado_peticion_amistad, amigos);
        this.activity = activity;
        this.amigos = amigos;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The passed view is not reused; each call inflates a fresh row.
        View rowView = layoutInflater.inflate(R.layout.circulo_registro_listado_peticion_amistad, null);

        ViewHolder holder = new ViewHolder();
        holder.tVCodigo = (TextView) rowView.findViewById(R.id.circulo_textViewCodigoSolicitante);
        holder.tVNombre = (TextView) rowView.findViewById(R.id.circulo_textViewNombrSolicitante);
        holder.tVRelacion = (TextView) rowView.findViewById(R.id.circulo_textViewRelacionSolicitante);
        holder.iVImagen = (CircleImageView) rowView.findViewById(R.id.circulo_imageViewImagenSolicitante);

        RegistroListadoAmigo solicitud = amigos.get(position);

        holder.tVCodigo.setText(solicitud.GetCodigo());
        holder.tVNombre.setText(solicitud.GetNombre());
        // The third line reads as the level label, then the level, e.g. label L with level 3 gives
        // "L 3".
        holder.tVRelacion.setText(String.format("%s %s", getContext().getString(R.string.partidasTextoNivel), solicitud.getNivel()));

        CircleImageView iV = holder.iVImagen;
        // The load gets the requester's name, image id and the activity, and fills the circle
        // view.
        Utils.DescargarImagenUsuario(solicitud.GetNombre(), iV, solicitud.GetIdImagen(), activity);

        return rowView;
    }


    private class ViewHolder {
        TextView tVCodigo;
        TextView tVNombre;
        TextView tVRelacion;
        CircleImageView iVImagen;
    }

}
