/*
 * Turns ranking summaries for the home screen into rows, each with a title and a horizontal strip
 * of player tiles built from that ranking's entries. The title is the session's ranking section
 * title when it is not empty, and the entry's own ranking name otherwise. cargarJugadores fills
 * the strip by inflating one tile per entry with avatar, name and position. It marks the leader
 * with a crown instead of a number.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRankingHome;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoRankingHome extends ArrayAdapter<RegistroListadoEntradasRankingHome> {
	private final Activity activity;
	private final List<RegistroListadoEntradasRankingHome> listadoRanking;

	public ListadoRankingHome(Activity activity, List<RegistroListadoEntradasRankingHome> MiRanking) {
		super(activity, R.layout.registro_listado_ranking_home, MiRanking);
		this.activity = activity;
		this.listadoRanking = MiRanking;
	}
	
	private class ViewHolder {
		TextView tVNombre;
		LinearLayout linearLayout;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// The view parameter is overwritten with a newly inflated row on every call.
		view = activity.getLayoutInflater().inflate(R.layout.registro_listado_ranking_home, null);
		holder.tVNombre = (TextView) view.findViewById(R.id.principal_textViewNombreRankingHome);
		


		
		// Añadimos al holder el elemento
		RegistroListadoEntradasRankingHome MiRanking = listadoRanking.get(position);

		// length() is called on the session title, so it must not be null. An empty title falls
		// back to the entry's ranking name; for example, "" shows getRanking.
		if(DatosSesion.GetTitulo_SeccionRanking().length() > 0)
			holder.tVNombre.setText(DatosSesion.GetTitulo_SeccionRanking());
		else holder.tVNombre.setText(MiRanking.getRanking());

		// The strip is found inside the new row before cargarJugadores fills it with this
		// ranking's entries.
		holder.linearLayout = (LinearLayout) view.findViewById(R.id.principal_horizontalScrollViewLinearLayoutRankingHome);	
		cargarJugadores(holder.linearLayout, MiRanking.getEntradas());

		
		return view;
	}
	/**
	 * Adds one tile per entry in list order, and an empty list leaves the strip with no tiles.
	 */
	private void cargarJugadores(LinearLayout linearLayout, List<RegistroListadoEntradasRanking> entradas)
	{
		// Clears any children first, so the strip holds only the tiles built in this loop.
		linearLayout.removeAllViews();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		for (int i = 0; i < entradas.size(); i++) {
			final RegistroListadoEntradasRanking Entradas = entradas.get(i);
			
			View jugador = layoutInflater.inflate(R.layout.slider_listado_item_jugador_ranking_home, null);
	    	CircleImageView iVJugador = (CircleImageView) jugador.findViewById(R.id.partidas_imageViewDetalleJugador);
	    	ImageView iVJugadorCorona = (ImageView) jugador.findViewById(R.id.partidas_imageViewIconoCorona);
	    	TextView nombre = (TextView) jugador.findViewById(R.id.partidas_textViewNombreJugador);
	    	TextView puntuacion = (TextView) jugador.findViewById(R.id.partidas_textViewNPosicionJugador);
	    	Button ver = (Button) jugador.findViewById(R.id.principal_botonVerPErfilPublico);
	    	// The tag carries the entry object, so code that handles this button can read from the
	    	// view which player it belongs to.
	    	ver.setTag(Entradas);
	    	
	    	// The name-based avatar is set before the download is requested, so a tile shows an
	    	// image even when no photo loads.
	    	iVJugador.setImageBitmap(Utils.ObtenerAvatar(activity, Entradas.GetNombreCliente()));
	    	Utils.DescargarImagen(iVJugador,Entradas.idImagen,activity);
	    	
	    	nombre.setText(Entradas.GetNombreCliente());
	    	puntuacion.setText(String.format("%d", Entradas.GetPosicion()));
	    	
	    	// Position 1 shows the crown instead of the number; any other position shows its
	    	// number and hides the crown, for example 3 shows "3".
	    	if(Entradas.GetPosicion() == 1){
	    		iVJugadorCorona.setVisibility(View.VISIBLE);
		    	puntuacion.setVisibility(View.GONE);
	    	}
	    	else{
		    	iVJugadorCorona.setVisibility(View.GONE);
		    	puntuacion.setVisibility(View.VISIBLE);
	    	}
	    	// Inflated with a null parent, the tile has no LinearLayout params, so a new
	    	// MATCH_PARENT pair is attached and its margins are set to zero before the width is
	    	// changed.
	    	jugador.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	    	LinearLayout.LayoutParams w = (LinearLayout.LayoutParams)jugador.getLayoutParams();
			w.setMargins(0,0,0,0);
			jugador.setLayoutParams(w);

	    	DisplayMetrics displaymetrics = new DisplayMetrics();
	    	activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    	int width = displaymetrics.widthPixels;
	    	// The width takes the strip's layout-param height, so tiles are as wide as the strip
	    	// is tall when that height is fixed.
	    	jugador.getLayoutParams().width = linearLayout.getLayoutParams().height;     	
	        
	        linearLayout.addView(jugador);
		}
		
		
		
	}
	
	
	
}
