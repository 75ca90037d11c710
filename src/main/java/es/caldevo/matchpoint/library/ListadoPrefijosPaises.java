/*
 * Turns a list of country entries into rows that show each country's name, dialling prefix and
 * flag, inflating a new row layout for every position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;

import java.util.List;

public class ListadoPrefijosPaises extends ArrayAdapter<RegistroListadoPais> {
    private List<RegistroListadoPais> paises;
    private final Activity activity;

    public ListadoPrefijosPaises(Activity activity, List<RegistroListadoPais> paises) {
        super(activity,R.layout.registro_listado_prefijos, paises);
        this.activity = activity;
        this.paises = paises;
    }

    /**
     * The count comes directly from the stored list, which is the same list passed to the
     * superclass, so items added to it are counted.
     */
    public int getCount() {
        return this.paises.size();
    }

    private class ViewHolder {
        /**
         * Although named like an image, the flag is a TextView, so getFlag supplies text that is
         * shown as is.
         */
        TextView iVBandera;
        TextView tVNombre;
        TextView tVPrefijo;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View vista = activity.getLayoutInflater().inflate(R.layout.registro_listado_prefijos, null);

        viewHolder.iVBandera = (TextView) vista.findViewById(R.id.AlertaPrefijosPaises_imageViewBandera);
        viewHolder.tVNombre = (TextView) vista.findViewById(R.id.AlertaPrefijosPaises_textViewNombrePais);
        viewHolder.tVPrefijo = (TextView) vista.findViewById(R.id.AlertaPrefijosPaises_textViewPrefijoPais);

        // Reads from paises by position, so that list must hold an entry for every position below
        // getCount.
        RegistroListadoPais MiPais = paises.get(position);
        viewHolder.tVNombre.setText(MiPais.getCountry());
        viewHolder.tVPrefijo.setText(MiPais.getPrefix());
        viewHolder.iVBandera.setText(MiPais.getFlag());
        return vista;
    }

}
