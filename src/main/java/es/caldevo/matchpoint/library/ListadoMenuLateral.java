package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adapter for the side menu. Item id 0 becomes the user header and item id 1 shows the alert
 * count, both only when DatosSesion.GetTipoAutentificacion() is 0.
 */
public class ListadoMenuLateral extends ArrayAdapter<ItemMenuLateral> {
    private final Activity activity;
    private final List<ItemMenuLateral> arrayMenuLateral;

    public ListadoMenuLateral(Activity activity, List<ItemMenuLateral> arrayMenuLateral) {
        super(activity, R.layout.menu_lateral_registro_listado, arrayMenuLateral);
        this.activity = activity;
        this.arrayMenuLateral = arrayMenuLateral;
    }

    /*  Se usa un ViewHolder guardado en el Tag de la vista reciclada para no
     *  llamar a "findViewById" cada vez que se invoca "getView".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        ItemMenuLateral item = arrayMenuLateral.get(position);

        // En el "getView" comprobamos si se está llamando al método por primera vez (será null),
        // si es la primera vez, entonces creamos el layout a partir del XML
        // y creamos un nuevo ViewHolder,
        // en el que guardaremos referencias a cada uno de los distintos componentes del layout.
        // Al final con el método "setTag" guardamos el ViewHolder creado en el Tag asociado al
        // layout, para poder recuperarlo después.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.menu_lateral_registro_listado, null);
            viewHolder = new ViewHolder();
            viewHolder.tVNombre = (TextView) convertView.findViewById(R.id.menuLateral_textViewNombre);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.menuLateral_imageViewIcono);
            viewHolder.linearLayoutEntrada = (LinearLayout) convertView.findViewById(R.id.menuLateral_linearLayoutEntrada);
            viewHolder.linearLayoutUsuario = (LinearLayout) convertView.findViewById(R.id.menuLateral_linearLayoutUsuario);
            viewHolder.tVNombreCliente = (TextView) convertView.findViewById(R.id.menuLateral_textViewNombreCliente);
            viewHolder.imageViewCliente = (CircleImageView) convertView.findViewById(R.id.menuLateral_imageViewCliente);
            viewHolder.tVCodCliente = (TextView) convertView.findViewById(R.id.menuLateral_textViewCodigoCliente);
            viewHolder.tVNumeroAlertas = (TextView) convertView.findViewById(R.id.meneLateral_textviewNumeroALertas);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Si no es la primera vez, sencillamente recuperamos el ViewHolder del Tag y ya lo
        // tenemos todo listo para utilizarlo.
        if (item.GetId() == 0 && DatosSesion.GetTipoAutentificacion() == 0) {
            viewHolder.linearLayoutEntrada.setVisibility(View.GONE);
            viewHolder.linearLayoutUsuario.setVisibility(View.VISIBLE);
            viewHolder.tVNombreCliente.setText(DatosSesion.GetNombreUsuarioSeleccionado());
            // The client code is hidden when empty, so a recycled header never keeps an old code.
            if (!DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
                viewHolder.tVCodCliente.setVisibility(View.VISIBLE);
                viewHolder.tVCodCliente.setText(DatosSesion.GetCodClienteSeleccionado());
            }
            else
                viewHolder.tVCodCliente.setVisibility(View.GONE);
            // A generated avatar from the user name is shown first; when the image id is positive
            // it is then downloaded over it.
            viewHolder.imageViewCliente.setImageBitmap(Utils.ObtenerAvatar(activity, DatosSesion.GetNombreUsuarioSeleccionado()));
            if (DatosSesion.GetImagenIdClienteSeleccionado() > 0) {
                Utils.DescargarImagen(viewHolder.imageViewCliente, DatosSesion.GetImagenIdClienteSeleccionado(), getContext());
            }
        }
        else {
            if (item.GetId() == 1 && DatosSesion.GetTipoAutentificacion() == 0) {
                viewHolder.tVNumeroAlertas.setVisibility(View.VISIBLE);
                // The count is the size of the alert list read from the local database, and that
                // read happens every time this row is bound.
                viewHolder.tVNumeroAlertas.setText(String.format("%d", Utils.ObtenerAlertasDeBD(activity).size()));
            }
            else
                viewHolder.tVNumeroAlertas.setVisibility(View.GONE);

            viewHolder.linearLayoutEntrada.setVisibility(View.VISIBLE);
            viewHolder.linearLayoutUsuario.setVisibility(View.GONE);
            viewHolder.tVNombre.setText(item.getTexto());
            // Establecemos el icono
            if (!item.isEsEnlace()){
                try {
                    Resources res = activity.getResources();
                    // getIdentifier returns 0 for an unknown name and getDrawable(0) throws; the
                    // empty catch then leaves whatever icon the recycled view already had.
                    Drawable icono = res.getDrawable(res.getIdentifier(item.getNombreIcono(), "drawable", activity.getPackageName()));
                    viewHolder.imageView.setImageDrawable(icono);
                }
                // por si no hay un icono con ese nombre
                catch (Exception ex){
                }
            }
            else{
                try {
                    Resources res = activity.getResources();
                    Drawable icono = res.getDrawable(res.getIdentifier(item.getNombreIconoEnlace(), "drawable", activity.getPackageName()));
                    viewHolder.imageView.setImageDrawable(icono);
                }
                // por si no hay un icono con ese nombre
                catch (Exception ex){
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView  tVNombre;
        LinearLayout linearLayoutEntrada;
        LinearLayout linearLayoutUsuario;
        TextView tVNombreCliente;
        CircleImageView imageViewCliente;
        TextView tVCodCliente;
        TextView tVNumeroAlertas;
    }

}
