/*
 * Pairs an int image id with its Bitmap so both can be handed over together once an image is
 * loaded.
 */
package es.caldevo.matchpoint.utils;

import android.graphics.Bitmap;

public class ImagenCargadaEventArgs {
	/**
	 * The default of 0 is always overwritten, since the only constructor assigns the field. Both
	 * fields are package-private, so classes in this package can reassign them without the
	 * getters.
	 */
	int idImagen = 0;
	
	/**
	 * Stored as given; a null bitmap is accepted and GetImagen then returns null.
	 */
	Bitmap imagen;
	
	//*****************************************************************************************************
	//	Constuctor de la clase
	//*****************************************************************************************************	
	public ImagenCargadaEventArgs(int idImagen, Bitmap imagen){
		this.idImagen = idImagen;
		this.imagen = imagen;
	}
	
	
	//*****************************************************************************************************
	//	Obtiene el id de la imagen cargada
	//*****************************************************************************************************	
	public int GetIdImagen(){
		return idImagen;
	}	
	
	
	//*****************************************************************************************************
	//	Obtiene el Bitmap de la imagen cargada
	//*****************************************************************************************************	
	public Bitmap GetImagen(){
		return imagen;
	}
	
	
}
