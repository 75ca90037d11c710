/*
 * Supplies championship pages to a ViewPager from a list of RegistroListadoCampeonato records.
 * instantiateItem inflates a page and fills in the name and the labelled start and end dates,
 * converted to the regional format. It then starts the background image download, adds the page to
 * the container and returns it as its own key, which destroyItem later removes. Tapping a page
 * opens ActividadCampeonatos for that championship's id.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import es.caldevo.matchpoint.appclient.ActividadCampeonatos;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class SliderAdapterCampeonatos extends PagerAdapter {
    private final List<RegistroListadoCampeonato> itemsSlider;
    private final Context ctx;

    public SliderAdapterCampeonatos(List<RegistroListadoCampeonato> itemsSlider, Context ctx) {
        this.itemsSlider = itemsSlider;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return itemsSlider.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slider_listado_item_campeonatos, container, false);

        //Obtenemos las vistas a rellenar con datos
        ImageView imagenFondo = view.findViewById(R.id.slider_imageViewItemCampeonatosFondo);
        TextView textoNombre = view.findViewById(R.id.slider_textViewNombreItemCampeonatos);
        TextView textoFechaInicio = view.findViewById(R.id.slider_textViewFechaInicio);
        TextView textoFechaFin = view.findViewById(R.id.slider_textViewFechaFin);


        //Obtenemos los datos del registro por su posicion
        final RegistroListadoCampeonato campeonatoActual = itemsSlider.get(position);

        //Establecemos el texto de lo primero
        textoNombre.setText(campeonatoActual.GetNombre());
        // Each date line is the localised label, one space, then the date converted by
        // StringFechaCompletaNormalARegional.
        textoFechaInicio.setText(String.format("%s %s", ctx.getString(R.string.campeonatosTextoFechaInicio), Utils.StringFechaCompletaNormalARegional(campeonatoActual.StrGetFechaInicio())));
        textoFechaFin.setText(String.format("%s %s", ctx.getString(R.string.campeonatosTextoFechaFin), Utils.StringFechaCompletaNormalARegional(campeonatoActual.StrGetFechaFin())));

        //Descargamos la imagen
        Utils.DescargarImagen(imagenFondo, campeonatoActual.GetIdImagen(), ctx);

        //Guardamos la posicion como tag de la vista
        view.setTag(position);

        container.addView(view);

        //Al hacer click en la vista, abrimos la ficha de campeonato
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Abrimos la actividad con valor extra indicando el id del campeonato
                Intent myIntent = new Intent(ctx, ActividadCampeonatos.class);
                // The id travels under the "idCampeonato" extra key, so the receiving activity
                // must read that exact key.
                myIntent.putExtra("idCampeonato", campeonatoActual.GetId());
                ctx.startActivity(myIntent);
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so this cast relies on the
        // slider_listado_item_campeonatos root being a LinearLayout.
        container.removeView((LinearLayout) object);
    }


}
