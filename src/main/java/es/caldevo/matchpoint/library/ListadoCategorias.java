/*
 * Turns a list of vouchers on sale into rows that show a capitalized name and a downloaded image.
 * getView inflates a new row each time and looks up four views. It sets the name through
 * Utils.capitalize, makes the background and centre image views visible, and asks
 * Utils.DescargarImagen to load the record's image id into the centre view, using the activity.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoCategoriaBonoALaVenta;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoCategorias extends ArrayAdapter<RegistroListadoCategoriaBonoALaVenta> {
    private final Activity activity;
    private final List<RegistroListadoCategoriaBonoALaVenta> categorias;

    public ListadoCategorias(Activity context, List<RegistroListadoCategoriaBonoALaVenta> categorias) {
        super(context, R.layout.bonos_registro_listado_categoria, categorias);
        this.activity = context;
        this.categorias = categorias;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View itemView = activity.getLayoutInflater().inflate(R.layout.bonos_registro_listado_categoria, null);
        final ViewHolder holder = new ViewHolder();

        holder.tVNombre = (TextView) itemView.findViewById(R.id.bonos_categoria_textViewNombre);
        holder.iVImagen = (CircleImageView) itemView.findViewById(R.id.bonos_categoria_imageViewImagen);
        holder.iVImagenFondo = (ImageView) itemView.findViewById(R.id.bonos_categoria_imageViewFondoImagen);
        holder.imageViewCentro = (ImageView) itemView.findViewById(R.id.bonos_categoria_imageViewCentroImagen);

        RegistroListadoCategoriaBonoALaVenta reg = categorias.get(position);

        holder.tVNombre.setText(Utils.capitalize(reg.getNombre()));

        CircleImageView iVImagen = holder.iVImagen;

        // Both image views are made visible on every row, whatever visibility the layout gives
        // them.
        holder.iVImagenFondo.setVisibility(View.VISIBLE);
        holder.imageViewCentro.setVisibility(View.VISIBLE);
        // The image id is passed exactly as the record returns it, with no range check here.
        Utils.DescargarImagen(holder.imageViewCentro, reg.GetIdImagen(), activity);

        return itemView;
    }

    private class ViewHolder {
        TextView tVNombre;
        CircleImageView iVImagen;
        ImageView iVImagenFondo;
        ImageView imageViewCentro;
    }
}
