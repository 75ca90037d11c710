/*
 * Stateless image-size helpers. One computes a target size that keeps the aspect ratio, and one
 * scales sizes by the screen's density. AdaptarImagenParaPerfil scales a bitmap to a fixed width
 * with the first, then crops its height to a fixed maximum around the centre.
 */
package es.caldevo.matchpoint.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Graphics {

	
	// Alto y ancho máximos para aplicar a las imágenes de perfil de usuario de la app de administrador
	private static final int ANCHO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR = 250;
	private static final int ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR = 315;
	
	
	// Relaciones entre las densidades ldpi, mdpi, hdpi y xdpi
	private static final double	RELACION_HDPI_LDPI = (double)0.5;
	private static final double	RELACION_HDPI_MDPI = (double)0.66;
	private static final double RELACION_HDPI_XDPI = (double)1.5;
	
	/**
	 * Returns {width, height}. If both bounds are positive, the width bound wins and the height
	 * bound is ignored. Example: 500x400 with max width 250 gives a ratio of 1.25, so the height
	 * is 250/1.25 = 200, giving {250, 200}.
	 */
	public static int[] ObtenerTamanyosImagenParaEscalar(int anchoImagen, int altoImagen, int anchoMaximoImagen, int altoMaximoImagen){
		int[] tamanyos = new int[2];
		
		tamanyos[0] = anchoImagen;
		tamanyos[1] = altoImagen;
		
		
		// Zero or negative sizes skip scaling and are returned as given; this also avoids dividing
		// by a zero height.
		if(anchoImagen > 0 && altoImagen > 0){
			
			double relacionAspectoImagen = (double)anchoImagen / (double)altoImagen;

			if(anchoMaximoImagen > 0){
				tamanyos[0] = anchoMaximoImagen;
				
				if(relacionAspectoImagen > 0){
					// The int cast truncates. With max width 0 and max height 315, the same
					// 500x400 image gives a width of 315*1.25 = 393.75, which becomes 393.
					tamanyos[1] = (int)((double)anchoMaximoImagen / relacionAspectoImagen);
				}else{
					tamanyos[1] = (int)((double)anchoMaximoImagen * relacionAspectoImagen);
				}

			}else if(altoMaximoImagen > 0){
				tamanyos[1] = altoMaximoImagen;
				
				if(relacionAspectoImagen > 0){
					tamanyos[0] = (int)((double)altoMaximoImagen * relacionAspectoImagen);
				}else{
					tamanyos[0] = (int)((double)altoMaximoImagen * relacionAspectoImagen);
				}

			}
		}
		
		return tamanyos;
		
	}
	
	
	/**
	 * Density buckets: up to 120 dpi multiplies by 0.5, up to 160 by 0.66, 161 to 240 stays the
	 * same, and above 240 multiplies by 1.5. Example: 200x100 at 160 dpi becomes 132x66.
	 */
	public static int[] ObtenerTamanyosImagenParaControl(Context appContext, int anchoImagen, int altoImagen) {
    	
		
		int anchoImagenPararControl = anchoImagen;
		int altoImagenPararControl = altoImagen;
		
        // Reads the default display's metrics each call, so the result follows the device's
        // current display.
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        if(metrics.densityDpi <= 120){ 
        	anchoImagenPararControl = (int)((double)anchoImagen * RELACION_HDPI_LDPI);
        	altoImagenPararControl = (int)((double)altoImagen * RELACION_HDPI_LDPI);
        } else if(metrics.densityDpi <= 160){ 
        	anchoImagenPararControl = (int)((double)anchoImagen * RELACION_HDPI_MDPI);
        	altoImagenPararControl = (int)((double)altoImagen * RELACION_HDPI_MDPI);
        } else if(metrics.densityDpi > 240){
        	anchoImagenPararControl = (int)((double)anchoImagen * RELACION_HDPI_XDPI);
        	altoImagenPararControl = (int)((double)altoImagen * RELACION_HDPI_XDPI);
        }

		
		return new int[] {anchoImagenPararControl, altoImagenPararControl};		
		
	}
	
	
    //*****************************************************************************************************
	//	Modifica la imagen (si es necesario) para adaptarse a las perfiles de cliente de la app de administrador
	//	- ancho máximo: 250 px
	//	- alto máximo: 315 px 
	//*****************************************************************************************************	
	public static Bitmap AdaptarImagenParaPerfil(Bitmap imagen){
		// The caller's bitmap must be non-null. The result is a new bitmap whose width is always
		// 250, whether the source was larger or smaller.
		Bitmap bm = imagen;	
		
		// A height bound of 0 means only the width is fixed, so the height follows the aspect
		// ratio. Example: 500x800 becomes 250x400.
		int[] tamanyosImagenAdaptada = ObtenerTamanyosImagenParaEscalar(bm.getWidth(), bm.getHeight(), ANCHO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR, 0);
		
		// Passing false turns off bilinear filtering, which is faster but can look blocky when
		// enlarging.
		bm = Bitmap.createScaledBitmap(bm, tamanyosImagenAdaptada[0], tamanyosImagenAdaptada[1], false);
		
		// Only images taller than 315 after scaling are cropped; shorter ones keep their scaled
		// height.
		if(tamanyosImagenAdaptada[1] > ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR){
			// Integer division centres the crop. For a height of 400 the offset is (400-315)/2 =
			// 42, which keeps rows 42 to 356 and drops 43 rows at the bottom.
			bm = Bitmap.createBitmap(bm, 0, (tamanyosImagenAdaptada[1] - ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR)/2, tamanyosImagenAdaptada[0], ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR);	
		}
		
		return bm;
		
	}
	
	
	
}
