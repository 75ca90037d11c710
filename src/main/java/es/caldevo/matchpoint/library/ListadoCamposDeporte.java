/*
 * Builds one row per sport in a registration form, each with the sport name and two spinners for
 * level and position whose choices come from the sport record. A selection is written straight
 * back into the record's nivelSeleccionado or posicionSeleccionado. Those same fields restore the
 * spinner selection when the row is drawn again, so the records, not the views, hold the form
 * state. getView also changes each record's level and position lists in place by prepending a
 * blank choice.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;

import java.util.List;

public class ListadoCamposDeporte extends ArrayAdapter<FichaDeporteRegistro> {

	private final Activity activity;
	private final List<FichaDeporteRegistro> deportes;

	public ListadoCamposDeporte(Activity activity, List<FichaDeporteRegistro> deportes) {
		super(activity, R.layout.registro_registro_listado_deportes, deportes);
		this.activity = activity;
		this.deportes = deportes;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflator = activity.getLayoutInflater();
		View rowView = inflator.inflate(R.layout.registro_registro_listado_deportes, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVCampoNombreDeporte = (TextView) rowView.findViewById(R.id.registro_textViewNombreDeporte);
		viewHolder.tVCampoTituloNivel = (TextView) rowView.findViewById(R.id.registro_textViewTituloNivel);
		viewHolder.tVCampoTituloPosicion = (TextView) rowView.findViewById(R.id.registro_textViewTituloPosicion);
		viewHolder.niveles = (Spinner) rowView.findViewById(R.id.registro_spinnerNivel);
		viewHolder.posiciones = (Spinner) rowView.findViewById(R.id.registro_spinnerPosicion);

		// Declared final because both selection listeners below capture it and write into it.
		final FichaDeporteRegistro deporte = deportes.get(position);

		// The blank entry is inserted into the shared lists only when the first item is not
		// already blank, so redrawing the row adds no more. Empty lists stay empty.
		if(deporte.posiciones.size()>0 && !"".equals(deporte.posiciones.get(0).GetPosicion()))deporte.posiciones.add(0, new RegistroListadoPosicion(0,""));
		if(deporte.niveles.size()>0 && !"".equals(deporte.niveles.get(0).GetNivel()))deporte.niveles.add(0, new RegistroListadoNivel(0, "", 0, ""));
		
		viewHolder.tVCampoNombreDeporte.setText(deporte.nombreDeporte);
		viewHolder.tVCampoTituloNivel.setText(R.string.registroTextoTituloNivel);
		viewHolder.tVCampoTituloPosicion.setText(R.string.registroTextoTituloPosicion);	
		
		//***********Opciones nivel
		List<RegistroListadoNivel> nivelesList = deporte.niveles;
        // Labels are copied in list order, so spinner index i matches index i in deporte.niveles,
        // with the blank entry at index 0 whenever the list was non-empty.
        String[] niveles = new String[nivelesList.size()];
        
        for(int i = 0;i<nivelesList.size();i++){
        	niveles[i] = nivelesList.get(i).GetNivel();
        }        
        
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.textview,niveles);
		adapter.setDropDownViewResource(R.layout.textview);
		viewHolder.niveles.setAdapter(adapter);
		
		if(!deporte.nivelSeleccionado.equals("")){
			// The stored text is matched by equals against the labels built above, and the
			// matching index becomes the spinner's selection.
			int spinnerPosition = adapter.getPosition(deporte.nivelSeleccionado);
			viewHolder.niveles.setSelection(spinnerPosition);
		}
        
		// The listener is attached after setSelection. Spinner reports its settled selection
		// through this listener once laid out, so the record receives whatever label is shown.
		// That is the blank first entry when nothing was stored.
		viewHolder.niveles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			@Override 
		    public void onItemSelected(AdapterView<?> parent, View arg1, 
		            	int pos, long id) {
		        String selectedItem = parent.getItemAtPosition(pos).toString();
		        deporte.nivelSeleccionado = selectedItem;
		    } 
			@Override 
		    public void onNothingSelected(AdapterView<?> parent) { 
		    }         
		});
		
		//***********Opciones posicion
		List<RegistroListadoPosicion> posicionesList = deporte.posiciones;
        // Same scheme as the levels: labels in list order, with the blank choice first when the
        // list had items.
        String[] posiciones = new String[posicionesList.size()];
        
        for(int i = 0;i<posicionesList.size();i++){
        	posiciones[i] = posicionesList.get(i).GetPosicion();
        }        
        
        final ArrayAdapter<String> adapterPosicion = new ArrayAdapter<String>(getContext(), R.layout.textview,posiciones);
		adapterPosicion.setDropDownViewResource(R.layout.textview);
		viewHolder.posiciones.setAdapter(adapterPosicion);
		
		if(!deporte.posicionSeleccionado.equals("")){
			int spinnerPosition = adapterPosicion.getPosition(deporte.posicionSeleccionado);
			viewHolder.posiciones.setSelection(spinnerPosition);
		}
        
		// With an empty position list the spinner has no items to select, so this listener does
		// not run and posicionSeleccionado keeps its previous value.
		viewHolder.posiciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			@Override 
		    public void onItemSelected(AdapterView<?> parent, View arg1, 
		            	int pos, long id) {
		        String selectedItem = parent.getItemAtPosition(pos).toString();
		        deporte.posicionSeleccionado = selectedItem;
		    } 
			@Override 
		    public void onNothingSelected(AdapterView<?> parent) { 
		    }         
		});

		// The holder is attached as the row tag. getView builds a new row each time and does not
		// read the tag back here.
		rowView.setTag(viewHolder);
        return rowView;
	}

	private class ViewHolder {
		TextView tVCampoNombreDeporte;
		TextView tVCampoTituloNivel;
		Spinner niveles;
		TextView tVCampoTituloPosicion;
		Spinner posiciones;
    }
}
