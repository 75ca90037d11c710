/*
 * Turns a list of centres into rows showing the name, an optional address, a favourite marker and
 * a logo. getView inflates a new row and shows the favourite card only for favourite centres. It
 * hides the address when it is blank after trimming, and shows the default logo from Config at
 * CENTER scaling before starting a download of the centre's image. When the download reports a
 * bitmap, the callback switches the view to CENTER_CROP, so the default logo keeps CENTER scaling
 * until then.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoCentros extends ArrayAdapter<FichaDatosCentro> {
    private final Activity activity;
    private final List<FichaDatosCentro> centros;

    public ListadoCentros(Activity context, List<FichaDatosCentro> centros) {
        super(context, R.layout.centros_registro_listado_centros, centros);
        this.activity = context;
        this.centros = centros;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View itemView = activity.getLayoutInflater().inflate(R.layout.centros_registro_listado_centros, null);
        final ViewHolder finalHolder = new ViewHolder();

        finalHolder.tVNombre = (TextView) itemView.findViewById(R.id.centros_textViewNombreCentro);
        finalHolder.tVDireccion = (TextView) itemView.findViewById(R.id.centros_textViewDireccionCentro);
        finalHolder.iVImagen = (ImageView) itemView.findViewById(R.id.centros_imageViewIcono);
        finalHolder.rLImagen = (RelativeLayout) itemView.findViewById(R.id.centros_relativeLayoutImagen);
        finalHolder.cardViewFavoritos = (CardView) itemView.findViewById(R.id.centros_cardViewFavorito);

        FichaDatosCentro centro = this.centros.get(position);

        // GONE removes the favourite card from the layout instead of leaving an empty gap.
        if (centro.isFavorito()) {
            finalHolder.cardViewFavoritos.setVisibility(View.VISIBLE);
        } else {
            finalHolder.cardViewFavoritos.setVisibility(View.GONE);
        }

        finalHolder.tVNombre.setText(centro.GetNombre());

        // Whitespace-only addresses count as empty: "  " trims to "", so the address view is set
        // to GONE rather than showing blank text.
        if (centro.GetDireccion().trim().isEmpty()) {
            finalHolder.tVDireccion.setVisibility(View.GONE);
        } else {
            finalHolder.tVDireccion.setVisibility(View.VISIBLE);
            finalHolder.tVDireccion.setText(centro.GetDireccion());
        }

        if (centro.GetIdImagen() > 0) {
            finalHolder.rLImagen.setBackgroundColor(0xF1F1F1);
        }

        ImageView iVImagen = finalHolder.iVImagen;

        //Establecer logo por defecto
        iVImagen.setImageBitmap(Config.GetLogo());
        // CENTER shows the default logo at its own size without scaling it to the view.
        iVImagen.setScaleType(ImageView.ScaleType.CENTER);

        // The download is started with the centre's image id whatever its value. The listener only
        // changes the scale type and does not set the bitmap itself.
        Utils.DescargarImagenConDelegado(finalHolder.iVImagen, centro.GetIdImagen(), activity, new OnImagenDescargadaListener() {
            @Override
            public void onImagenDescargada(Bitmap bitmap) {
                // The anonymous listener captures finalHolder, which is why the holder is declared
                // final.
                finalHolder.iVImagen.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });

        return itemView;
    }

    private class ViewHolder {
        CardView cardViewFavoritos;
        TextView tVNombre;
        TextView tVDireccion;
        ImageView iVImagen;
        RelativeLayout rLImagen;
    }
}
