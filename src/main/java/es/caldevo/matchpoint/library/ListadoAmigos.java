/*
 * Binds friends to list rows, reusing recycled rows through a ViewHolder stored in the view's tag.
 * A reused row still holds the last friend's data, so every field is written on both branches.
 * Level and relation are cleared when blank, and the code label is hidden when blank. The
 * family-unit badge gets its yes/no text, colours and a new background each time. The avatar is
 * first set to a generated image and then passed to DescargarImagenUsuario.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoAmigos extends ArrayAdapter<RegistroListadoAmigo> {

    private final List<RegistroListadoAmigo> amigos;
    private final Activity activity;

    public ListadoAmigos(Activity context, List<RegistroListadoAmigo> amigos) {
        super(context, R.layout.circulo_registro_listado_circulo, amigos);

        this.activity = context;
        this.amigos = amigos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        // ViewHolder pattern
        ViewHolder viewHolder = null;

        // Views are looked up only when a new row is inflated. The holder is tagged on the view,
        // so later calls with this convertView skip the findViewById lookups.
        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.circulo_registro_listado_circulo, null);

            viewHolder = new ViewHolder();

            viewHolder.tVCodigo = (TextView) view
                    .findViewById(R.id.mensajes_textViewFechaUltimoMensaje);
            viewHolder.tVNombre = (TextView) view
                    .findViewById(R.id.mensajes_textViewNombreHilo);

            viewHolder.iVImagen = (CircleImageView) view
                    .findViewById(R.id.mensajes_imageViewImagenHilo);
            viewHolder.tVNivel = (TextView) view
                    .findViewById(R.id.mensajes_textViewNivel);
            viewHolder.tVRelacion = (TextView) view
                    .findViewById(R.id.mensajes_textViewRelacion);
            viewHolder.tVUnidadFamiliar = (TextView) view
                    .findViewById(R.id.mensajes_textViewUnidadFmiliar);
            viewHolder.tVEtiquetaUnidadFamiliar = (TextView) view
                    .findViewById(R.id.mensajes_textViewEtiquetaUnidadFmiliar);
            viewHolder.linearLayoutUnidadFamiliar = view.findViewById(R.id.mensajes_linearLayoutUnidadFmiliar);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Enviar datos a ViewHolder
        RegistroListadoAmigo amigo = amigos.get(position);

        // On a blank level or relation the text is cleared, so a recycled row does not
        // show the previous friend's value.
        if (!amigo.getNivel().trim().isEmpty()){
            viewHolder.tVNivel.setText(amigo.getNivel());
        }else{
            viewHolder.tVNivel.setText("");
        }


        if (!amigo.GetRelacion().trim().isEmpty()){
            viewHolder.tVRelacion.setText(amigo.GetRelacion());
        }else{
            viewHolder.tVRelacion.setText("");
        }

        // VISIBLE is restored in the other branch because a recycled row may have been hidden for
        // a friend with no code.
        if (amigo.GetCodigo().trim().isEmpty()) { // Si no tiene código se oculta el campo
            viewHolder.tVCodigo.setVisibility(View.GONE);
        }else{
            viewHolder.tVCodigo.setVisibility(View.VISIBLE);
            viewHolder.tVCodigo.setText(amigo.GetCodigo());
        }

        viewHolder.tVNombre.setText(Utils.capitalize(amigo.GetNombre()));

        // getDimension returns the resource value in pixels for the current screen density.
        float cornerRadius = activity.getResources().getDimension(R.dimen.radio_button_conner_radius);



        GradientDrawable gradientDrawable = new GradientDrawable();
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom-right corner is rounded.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0});

        // Family-unit members get a green badge with white text and the yes string. Other friends
        // get a transparent badge with a grey label and black "no" text.
        if (amigo.isUnidadFamiliar()) {
            gradientDrawable.setColor(Color.parseColor("#17c256"));
            viewHolder.tVUnidadFamiliar.setText(activity.getString(R.string.menuTextoYes));
            viewHolder.tVEtiquetaUnidadFamiliar.setTextColor(Color.WHITE);
            viewHolder.tVUnidadFamiliar.setTextColor(Color.WHITE);
        }else{
            gradientDrawable.setColor(Color.TRANSPARENT);
            viewHolder.tVUnidadFamiliar.setText(activity.getString(R.string.menuTextoNo));
            viewHolder.tVEtiquetaUnidadFamiliar.setTextColor(Color.GRAY);
            viewHolder.tVUnidadFamiliar.setTextColor(Color.BLACK);
        }

        // A new drawable is built on each call, so rows never share one background whose colour
        // another row could change.
        viewHolder.linearLayoutUnidadFamiliar.setBackground(gradientDrawable);


        // Setting the generated avatar first keeps a recycled row from showing the previous
        // friend's picture before DescargarImagenUsuario acts on the view.
        viewHolder.iVImagen.setImageBitmap(Utils.ObtenerAvatar(activity, amigo.GetNombre()));
        CircleImageView iVImagen = viewHolder.iVImagen;
        Utils.DescargarImagenUsuario(amigo.GetNombre(), iVImagen, amigo.GetIdImagen(), activity);

        return view;
    }

    private class ViewHolder {
        TextView tVNivel;
        TextView tVRelacion;
        TextView tVCodigo;
        TextView tVNombre;
        TextView tVUnidadFamiliar;
        TextView tVEtiquetaUnidadFamiliar;
        LinearLayout linearLayoutUnidadFamiliar;
        CircleImageView iVImagen;

    }
}
