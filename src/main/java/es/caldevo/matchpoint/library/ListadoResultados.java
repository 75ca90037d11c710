package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;

import java.util.ArrayList;

/**
 * Adapter para introducir el resultado de una partida: una fila por manga con su nombre y los
 * juegos de cada equipo. Lo que se escribe se guarda en el ResultadoPartida de la misma posición,
 * que es la lista que luego se envía al servidor.
 */
public class ListadoResultados extends ArrayAdapter<String> {

    private final Activity activity;
    private final ArrayList<String> mangas;
    private final ArrayList<ResultadoPartida> resultados;

    public ListadoResultados(Activity activity, ArrayList<String> mangas, ArrayList<ResultadoPartida> resultados) {
        // resultados is indexed by the same position as mangas, so it must be at least as long and
        // in the same order.
        super(activity, R.layout.partidas_registro_listado_resultados, mangas);
        this.activity = activity;
        this.mangas = mangas;
        this.resultados = resultados;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Las filas se reutilizan con su ViewHolder, que guarda la posición a la que escriben sus
        // TextWatcher; así cada campo tiene un único watcher.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.partidas_registro_listado_resultados, null);

            viewHolder = new ViewHolder();
            viewHolder.tVManga = (TextView) view.findViewById(R.id.partidas_textViewNombreManga);
            viewHolder.eTResultadoA = (EditText) view.findViewById(R.id.partidas_editTextResultadoA);
            viewHolder.eTResultadoB = (EditText) view.findViewById(R.id.partidas_editTextResultadoB);

            viewHolder.eTResultadoA.addTextChangedListener(new TextWatcherResultado() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // The position is read from the holder at the time of the edit, not from this
                    // call. This lets a reused row write to the result it currently shows.
                    resultados.get(viewHolder.posicion).setResultado_a(obtenerNumero(editable));
                }
            });
            viewHolder.eTResultadoB.addTextChangedListener(new TextWatcherResultado() {
                @Override
                public void afterTextChanged(Editable editable) {
                    resultados.get(viewHolder.posicion).setResultado_b(obtenerNumero(editable));
                }
            });

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // La posición se cambia antes de poner los textos, para que los watchers escriban en el
        // resultado de esta fila.
        viewHolder.posicion = position;

        ResultadoPartida resultado = resultados.get(position);
        viewHolder.tVManga.setText(mangas.get(position));
        // Setting the text fires the watchers, which write the same value back into the result.
        viewHolder.eTResultadoA.setText(String.valueOf(resultado.getResultado_a()));
        viewHolder.eTResultadoB.setText(String.valueOf(resultado.getResultado_b()));

        return view;
    }

    /**
     * Un campo vacío cuenta como 0.
     */
    private static int obtenerNumero(Editable editable) {
        String texto = editable.toString().trim();
        if (texto.isEmpty())
            return 0;
        // Anything other than a whole number within int range, such as "3a" or "99999999999",
        // throws NumberFormatException from inside the watcher.
        return Integer.parseInt(texto);
    }

    /**
     * Empty before/onTextChanged methods leave subclasses only afterTextChanged to implement.
     */
    private abstract static class TextWatcherResultado implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }

    private class ViewHolder {
        int posicion;
        TextView tVManga;
        EditText eTResultadoA;
        EditText eTResultadoB;
    }
}
