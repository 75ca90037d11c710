package es.caldevo.matchpoint.library;

import android.content.Context;
import android.graphics.Bitmap;

import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

//Clase que contiene el id y la imagen que acompaña a una vista
public class VistaConImagen {
    //Id del elemento
    protected int id = 0;

    //Id de la imagen
    protected int idImagen = 0;

    //Imagen del elemento
    protected Bitmap imagen = null;

    //Id de Youtube del elemento

    protected String idYoutube;

    //Metodos GET y SET

    public int GetId() {
        return id;
    }

    public int GetIdImagen() {
        return idImagen;
    }

    public void SetIdImagen(int idImagen) {
        this.idImagen = idImagen;
    }

    public Bitmap GetImagen() {
        return imagen;
    }

    public void SetImagen(Bitmap imagen) {
        this.imagen = imagen;
    }


    /**
     * Loads the image from the given URL on the task's own execution path and reports the result
     * through the listener; neither the id nor the stored image is changed here.
     */
    public void CargarImagenConIdYoutube(Context ctx, OnImagenCargadaListener delegado,  String urlImagen){
        new Utils.CargarImagenURL(ctx, urlImagen, delegado).execute();
    }

}
