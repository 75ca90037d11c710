/*
 * Feeds a list view with information rows, each an icon and a text, from a list of
 * PastillaInformacionInfoGeneral records. getCount and getItem read the list directly. getView
 * inflates a new row or reuses a recycled one, picks a drawable from the record's icon keyword and
 * sets the record's text.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.PastillaInformacionInfoGeneral;

import java.util.List;

public class PastillaInformacionAdapter extends BaseAdapter {
    private Context context;
    private List<PastillaInformacionInfoGeneral> itemList;

    public PastillaInformacionAdapter(Context context, List<PastillaInformacionInfoGeneral> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id only matches its record while the list keeps
        // its order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is and only overwritten below; a new row takes its layout
        // params from viewGroup but is not added to it.
        if (view == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.slider_listado_item_detalle, viewGroup, false);
        }

        PastillaInformacionInfoGeneral registro = itemList.get(i);

        ImageView icono = (ImageView) view.findViewById(R.id.configuracion_imageViewDetalla);
        TextView texto = (TextView) view.findViewById(R.id.configuracion_textViewDetalle);

        // Matching ignores case, so "Golf" and "GOLF" both show the golf ball, and any other
        // keyword, including an empty one, falls back to the court icon. getIcono must not return
        // null here.
        if (registro.getIcono().equalsIgnoreCase("golf"))
            icono.setImageResource(R.drawable.icono_golf_ball);
        else if (registro.getIcono().equalsIgnoreCase("agua"))
            icono.setImageResource(R.drawable.icono_niebla);
        else if (registro.getIcono().equalsIgnoreCase("fitness"))
            icono.setImageResource(R.drawable.icon_pesas);
        else if (registro.getIcono().equalsIgnoreCase("sport"))
            icono.setImageResource(R.drawable.icono_pito);
        else
            icono.setImageResource(R.drawable.icono_court_blanco);


        texto.setText(registro.getTexto());

        view.setClickable(false);

        return view;
    }


    private int getResourceId(String nombre) {
        return context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());
    }
}
