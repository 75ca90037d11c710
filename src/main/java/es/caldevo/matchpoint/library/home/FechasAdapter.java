/*
 * RecyclerView adapter that shows one string per row. onCreateViewHolder inflates the row layout
 * with the activity's inflater, FechasViewHolder finds its TextView once, and onBindViewHolder
 * writes the string at the bound position into it. The list is read live on each count and bind.
 */
package es.caldevo.matchpoint.library.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.List;

public class FechasAdapter extends RecyclerView.Adapter<FechasAdapter.FechasViewHolder> {

    private final Activity activity;
    /**
     * Kept by reference, not copied; after changing the list, the owner must call a notify method
     * so the RecyclerView redraws.
     */
    private List<String> fechas;


    public FechasAdapter(List<String> fechas, Activity activity) {
        this.fechas = fechas;
        this.activity = activity;
    }

    @NonNull
    @Override
    public FechasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.slider_item_duracion_cuadro_reservas, parent, false);
        return new FechasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FechasViewHolder holder, int position) {
        String fecha = fechas.get(position);
        // Position comes from RecyclerView and stays within getItemCount, so it indexes the list
        // directly.
        holder.textView.setText(fecha);
    }

    @Override
    public int getItemCount() {
        return fechas.size();
    }


    public static class FechasViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder so each bind skips findViewById.
         */
        TextView textView;

        public FechasViewHolder(@NonNull View view) {
            super(view);
            this.textView = view.findViewById(R.id.reservas_textViewCuadroReservasDuraciones);
        }
    }
}
