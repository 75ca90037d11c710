/*
 * Turns a list of centres into rows that show only each centre's name in a single text view. Every
 * getView call inflates the generic textview layout anew and reads the centre at that position
 * from the constructor's list.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;

import java.util.List;

public class ListadoCentrosCuadro extends ArrayAdapter<FichaDatosCentro> {
    private final Activity activity;
    private final List<FichaDatosCentro> centros;

    public ListadoCentrosCuadro(Activity context, List<FichaDatosCentro> centros) {
        super(context, R.layout.centros_registro_listado_centros, centros);
        this.activity = context;
        this.centros = centros;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder = new ViewHolder();

        // convertView is not reused, so a new single-text row is inflated on every call.
        final View itemView = activity.getLayoutInflater().inflate(R.layout.textview, null);
        holder.tVNombre = (TextView) itemView.findViewById(R.id.textView_textView);

        FichaDatosCentro centro = this.centros.get(position);

        holder.tVNombre.setText(centro.GetNombre());

        return itemView;
    }

    private class ViewHolder {
        TextView tVNombre;
    }
}
