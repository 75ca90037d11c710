/*
 * Supplies the pages of the home banner slider to a ViewPager from a list of RegistroSliderHome
 * records. Each page is inflated in instantiateItem and given a title and a background image
 * chosen from the record's type and image id. It is then added to the container and returned as
 * its own key. That is why isViewFromObject compares by identity and destroyItem removes that same
 * object. Taps on a page are forwarded to the hosting ActividadPrincipal with the page's record.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import es.caldevo.matchpoint.appclient.ActividadPrincipal;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroSliderHome;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class SliderAdapter extends PagerAdapter {
    private final List<RegistroSliderHome> itemsSlider;
    private final Context ctx;

    public SliderAdapter(List<RegistroSliderHome> itemsSlider, Context ctx) {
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
        // Inflated without attaching, because the page is added to the container explicitly
        // further down.
        View view = inflater.inflate(R.layout.slider_listado_item, container, false);

        //Obtenemos las vistas a rellenar con datos
        final TextView textoTitulo = view.findViewById(R.id.slider_textViewTituloItem);
        final ImageView imageView = view.findViewById(R.id.slider_imageViewItem);


        //Obtenemos los datos del registro por su posicion
        final RegistroSliderHome registroSliderHome = itemsSlider.get(position);

        //Establecemos el texto de lo primero
        textoTitulo.setText(registroSliderHome.GetTexto());
        // The record's own text wins. A localised, uppercased default title replaces it only when
        // the text is empty and the type matches case-insensitively. For example, type
        // "PartidasAbiertas" with empty text shows the configuracionTextoNotificacionesPartidas
        // string in capitals, while an unknown type keeps the empty text. GetTexto and GetTipo
        // must not return null here.
        if(registroSliderHome.GetTipo().equalsIgnoreCase("reservarpista") && registroSliderHome.GetTexto().isEmpty())
            textoTitulo.setText(ctx.getString(R.string.reservasTextoReservaPistas).toUpperCase());
        else if(registroSliderHome.GetTipo().equalsIgnoreCase("reservaractividades") && registroSliderHome.GetTexto().isEmpty())
            textoTitulo.setText(ctx.getString(R.string.menuTextoActividades).toUpperCase());
        else if((registroSliderHome.GetTipo().equalsIgnoreCase("play") || registroSliderHome.GetTipo().equalsIgnoreCase("partidasabiertas")) && registroSliderHome.GetTexto().isEmpty())
            textoTitulo.setText(ctx.getString(R.string.configuracionTextoNotificacionesPartidas).toUpperCase());

        // A PagerAdapter must add each page it creates to the container itself; returning the view
        // alone would not display it.
        container.addView(view);

        //Descargamos la imagen si no lo está ya
        //Para ello, comprobamos si la vista tiene guardada una imagen con la etiqueta
        final Bitmap bitmap = (Bitmap)imageView.getTag();

        // The placeholder is set first so the page shows something while a download runs. It stays
        // for records with no positive image id whose type has no default background.
        if(bitmap == null) {
            imageView.setImageResource(R.drawable.fondo_noticia);

            if (registroSliderHome.GetIdImagen() > 0) {
                // The callback stores the downloaded bitmap in the view's tag, which is where the
                // check above looks for an already loaded image.
                Utils.DescargarImagenConDelegado(imageView, registroSliderHome.GetIdImagen(), ctx, new OnImagenDescargadaListener() {
                    @Override
                    public void onImagenDescargada(Bitmap bitmap) {
                        imageView.setTag(bitmap);
                    }
                });
            }
            else if(registroSliderHome.GetTipo().equalsIgnoreCase("reservarpista")){
                Bitmap imgBitmapBackground_aux = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fondo_reservas);
                // Catching Error as well as Exception also covers failures such as running out of
                // memory while blurring; in that case the unblurred bitmap is shown. The two
                // branches below repeat this pattern with their own backgrounds.
                try{
                    imageView.setImageBitmap(Utils.fastblur(imgBitmapBackground_aux, 0.7f, 2));
                } catch (Error | Exception e) {
                    imageView.setImageBitmap(imgBitmapBackground_aux);
                }

            } else if(registroSliderHome.GetTipo().equalsIgnoreCase("play") || registroSliderHome.GetTipo().equalsIgnoreCase("partidasabiertas")){
                Bitmap imgBitmapBackground_aux = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fondo_play);
                try{
                    imageView.setImageBitmap(Utils.fastblur(imgBitmapBackground_aux, 0.7f, 2));
                } catch (Error | Exception e) {
                    imageView.setImageBitmap(imgBitmapBackground_aux);
                }
            } else if(registroSliderHome.GetTipo().equalsIgnoreCase("reservaractividades")){
                Bitmap imgBitmapBackground_aux = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fondo_actividad);
                try{
                    imageView.setImageBitmap(Utils.fastblur(imgBitmapBackground_aux, 0.7f, 2));
                } catch (Error | Exception e) {
                    imageView.setImageBitmap(imgBitmapBackground_aux);
                }
            }
        }
        else{
            imageView.setImageBitmap(bitmap);

        }

        //Al hacer click en la vista, avisamos a la actividad central
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActividadPrincipal)ctx).BannerSlider_Click(registroSliderHome);
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so this cast relies on the
        // slider_listado_item root being a LinearLayout.
        container.removeView((LinearLayout) object);
    }


}
