/*
 * Renders the personal-data fields of a registration form, one row per FichaDatoPersonal, and
 * keeps each record's datoCampo in step with what the user types or picks. The field's alias
 * selects special handling for sex, birth date, names, identifier, mobile and email. A tipoDeCampo
 * of seleccion swaps the text box for a spinner built from informacionAdicional. When a
 * PerfilFacebook is given, its values prefill matching fields and typed edits are copied back into
 * it. The country, replaceable through cargarNuevoPais, supplies the prefix and flag beside the
 * mobile field.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListadoCamposRegistro extends ArrayAdapter<FichaDatoPersonal> {

	private final Activity activity;
	private final List<FichaDatoPersonal> datosPersonales;
	private final Context context;
	private final PerfilFacebook perfilFacebook;
	/**
	 * Not final so cargarNuevoPais can replace it; rows already on screen keep the old prefix
	 * until they are redrawn.
	 */
	private RegistroListadoPais pais;

	/**
	 * context supplies only the default sex labels. perfilFace may be null, which turns off both
	 * prefill and copy-back. p is read whenever a movil row is drawn.
	 */
	public ListadoCamposRegistro(Activity activity, List<FichaDatoPersonal> datosPersonales,Context context, PerfilFacebook perfilFace, RegistroListadoPais p) {
		super(activity, R.layout.registro_registro_listado_datos_personales, datosPersonales);
		this.activity = activity;
		this.datosPersonales = datosPersonales;
		this.context = context;
		this.perfilFacebook = perfilFace;
		pais = p;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflator = activity.getLayoutInflater();
		View rowView = inflator.inflate(R.layout.registro_registro_listado_datos_personales, null);
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVCampoNombre = (EditText) rowView.findViewById(R.id.registro_textViewCampo);
		viewHolder.tVCampoObligatorio = (TextView) rowView.findViewById(R.id.registro_textViewObligatorio);
		viewHolder.tVCampoExplicativo = (TextView) rowView.findViewById(R.id.registro_textViewExplicativo);
		viewHolder.botonFecha = (TextView) rowView.findViewById(R.id.registro_button_fecha_registro);
		viewHolder.spinnerSexo = (Spinner) rowView.findViewById(R.id.registro_spinnerSexo);
		viewHolder.separador = (RelativeLayout) rowView.findViewById(R.id.registro_relativeLayoutSeparador);
		viewHolder.burguer = (ImageView) rowView.findViewById(R.id.registro_imageViewBurguer);
		viewHolder.rLPais = (RelativeLayout) rowView.findViewById(R.id.registro_LinearLayoutTelefonoPrefijo);
		viewHolder.imageViewBandera = (TextView) rowView.findViewById(R.id.registro_imageViewTelefonoBandera);
		viewHolder.tVPais = (TextView) rowView.findViewById(R.id.registro_textViewTelefonoPrefijo);
		
		// The prefix block starts hidden on every row and is made visible only in the movil
		// branch.
		viewHolder.rLPais.setVisibility(View.GONE);
		
		// Only the first row keeps the separator's space (INVISIBLE); every other row removes it
		// entirely (GONE).
		if(position == 0){
			viewHolder.separador.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.separador.setVisibility(View.GONE);
		}
		
		final FichaDatoPersonal campoActual = datosPersonales.get(position);
		
		// The stored text is set before the watcher exists, so restoring it fires nothing. The
		// later setText calls in the alias branches do fire the watcher, which copies the Facebook
		// prefill into datoCampo.
		viewHolder.tVCampoNombre.setText(campoActual.datoCampo);
		viewHolder.tVCampoNombre.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit replaces datoCampo with the whole current text, so the record mirrors
				// the box. The Facebook profile, when present, receives the same text for the five
				// aliases checked below.
				campoActual.datoCampo = viewHolder.tVCampoNombre.getText().toString();
				if(perfilFacebook != null){
					if(campoActual.alias.equals("nombre")){
						perfilFacebook.setNombre(viewHolder.tVCampoNombre.getText().toString());
					}
					if(campoActual.alias.equals("apellido1")){
						perfilFacebook.setApellido1(viewHolder.tVCampoNombre.getText().toString());
					}
					if(campoActual.alias.equals("apellido2")){
						perfilFacebook.setApellido2(viewHolder.tVCampoNombre.getText().toString());
					}
					if(campoActual.alias.equals("movil")){
						perfilFacebook.setMovil(viewHolder.tVCampoNombre.getText().toString());
					}					
					if(campoActual.alias.equals("identificador")){
						perfilFacebook.setIdentificador(viewHolder.tVCampoNombre.getText().toString());
					}
				}
				// For email, spaces are removed by rewriting the box. That setText re-enters this
				// watcher, which then finds no space and stores the cleaned text in datoCampo.
				if(campoActual.alias.equals("email") && campoActual.datoCampo.contains(" ")){
					campoActual.datoCampo.replace(" ", "");
					viewHolder.tVCampoNombre.setText(viewHolder.tVCampoNombre.getText().toString().replace(" ", ""));
				}
			}
        });
		// This is the default for text rows: the visible-password variation plus no suggestions.
		// The password and alias branches below replace it where they apply.
		viewHolder.tVCampoNombre.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		viewHolder.tVCampoExplicativo.setText(campoActual.nombreCampo);
		if(campoActual.obligatorio){
			viewHolder.tVCampoObligatorio.setVisibility(View.VISIBLE);
		}
		// Set after the default so password fields mask their input; an alias branch further down
		// would still replace this type.
		if(campoActual.esPassword){
			viewHolder.tVCampoNombre.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		// A seleccion field hides the text box and shows a spinner whose choices are
		// informacionAdicional split on commas. For example, "A,B,C" gives three items, and
		// picking index 1 stores "B".
		if (campoActual.tipoDeCampo.equals("seleccion")) {
			viewHolder.spinnerSexo.setVisibility(View.VISIBLE);
			viewHolder.tVCampoNombre.setVisibility(View.GONE);					
			viewHolder.burguer.setVisibility(View.VISIBLE);
			final String[] arrayGrupos = campoActual.informacionAdicional.split(",");
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.textview_left_centrado_vertical, arrayGrupos);
			adapter.setDropDownViewResource(R.layout.textview_left_centrado_vertical);
			viewHolder.spinnerSexo.setAdapter(adapter);

			viewHolder.spinnerSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View metopo, int posicion, long id) {
					campoActual.datoCampo = arrayGrupos[posicion];

				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// Restores the stored choice by exact string match against the split pieces, so a
			// space after a comma becomes part of the next option.
			if(!campoActual.datoCampo.isEmpty()){
				int spinnerPosition = adapter.getPosition(campoActual.datoCampo);
				viewHolder.spinnerSexo.setSelection(spinnerPosition);
			}
		}
		
		
		// This check is independent of tipoDeCampo, so a field that is both seleccion and sexo has
		// its spinner adapter and listener replaced here.
		if (campoActual.alias.equals("sexo")) {
			viewHolder.spinnerSexo.setVisibility(View.VISIBLE);
			viewHolder.burguer.setVisibility(View.VISIBLE);
			viewHolder.tVCampoNombre.setVisibility(View.GONE);					
			
			final String[] gruposSexo;
			
			// informacionAdicional supplies the options unless it is null, empty or the literal
			// text null; in those cases the three localized defaults are used.
			if(campoActual.informacionAdicional != null && !campoActual.informacionAdicional.isEmpty() && !campoActual.informacionAdicional.equalsIgnoreCase("null")) 
				gruposSexo = campoActual.informacionAdicional.split(",");
			else
				gruposSexo = new String[]{context.getString(R.string.perfilTextoSexoHombre), context.getString(R.string.perfilTextoSexoMujer), context.getString(R.string.perfilTextoSexoNA)};
				
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.textview_left_centrado_vertical, gruposSexo);
			adapter.setDropDownViewResource(R.layout.textview_left_centrado_vertical);
			viewHolder.spinnerSexo.setAdapter(adapter);
			// A source such as "," splits into no elements, and then neither a selection nor a
			// listener is set.
			if(gruposSexo.length > 0){
				if(!campoActual.datoCampo.equals("")){
					int spinnerPosition = adapter.getPosition(campoActual.datoCampo);
					viewHolder.spinnerSexo.setSelection(spinnerPosition);
				}
	
				viewHolder.spinnerSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View metopo, int posicion, long id) {
						campoActual.datoCampo = gruposSexo[posicion];
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		}else if (campoActual.alias.equals("fechanacimiento")) {
			viewHolder.botonFecha.setVisibility(View.VISIBLE);
			viewHolder.burguer.setVisibility(View.VISIBLE);
			viewHolder.tVCampoNombre.setVisibility(View.GONE);					
			
			
			// The button first shows today's date in the session's regional format. The Facebook
			// birth date replaces it when present, and the stored value replaces that, so the
			// stored value wins.
			SimpleDateFormat sdf = new SimpleDateFormat(DatosSesion.GetInternalizacion_FormatoFecha());
			SimpleDateFormat date2 = new SimpleDateFormat("dd/MM/yyyy");
			Date date = new Date();
			viewHolder.botonFecha.setText(sdf.format(date));
			Log.i("", "+++++++"+sdf.format(date)+"++++");
			if(perfilFacebook != null){
				if(!perfilFacebook.getFechanacimiento().isEmpty()){
					viewHolder.botonFecha.setText(Utils.StringFechaFacebookARegional(perfilFacebook.getFechanacimiento()).replace(" ", ""));
				}
			}
			// When nothing is stored, today's date is saved as dd/MM/yyyy through date2. The
			// Facebook date, converted by StringFechaFacebookANormal, takes its place when the
			// profile has one. The button itself keeps the regional form.
			if(!campoActual.datoCampo.equals("")){
				viewHolder.botonFecha.setText(Utils.StringFechaNormalARegional(campoActual.datoCampo).replace(" ", ""));
			}else{
				campoActual.datoCampo = date2.format(date);
				if(perfilFacebook != null){
					if(!perfilFacebook.getFechanacimiento().isEmpty()){
						campoActual.datoCampo = Utils.StringFechaFacebookANormal(perfilFacebook.getFechanacimiento()).replace(" ", "");
					}
				}
			}
			// The tag carries the row index, which is also the index of campoActual in
			// datosPersonales.
			viewHolder.botonFecha.setTag(position);
		}else if(campoActual.alias.equals("nombre")){
			// Name fields add the person-name variation to the no-suggestions flags. A non-empty
			// Facebook value prefills the box and, through the watcher, the record and the
			// profile.
			viewHolder.tVCampoNombre.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_VARIATION_PERSON_NAME|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			if(perfilFacebook != null){
				if(!perfilFacebook.getNombre().isEmpty()){
					viewHolder.tVCampoNombre.setText(perfilFacebook.getNombre());
				}
			}
		}else if(campoActual.alias.equals("apellido1")){
			viewHolder.tVCampoNombre.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_VARIATION_PERSON_NAME|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			if(perfilFacebook != null){
				if(!perfilFacebook.getApellido1().isEmpty()){
					viewHolder.tVCampoNombre.setText(perfilFacebook.getApellido1());
				}
			}
		}else if(campoActual.alias.equals("apellido2")){
			viewHolder.tVCampoNombre.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_VARIATION_PERSON_NAME|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			if(perfilFacebook != null){
				if(!perfilFacebook.getApellido2().isEmpty()){
					viewHolder.tVCampoNombre.setText(perfilFacebook.getApellido2());
				}
			}
		}else if(campoActual.alias.equals("identificador")){
			if(perfilFacebook != null){
				if(!perfilFacebook.getIdentificador().isEmpty()){
					viewHolder.tVCampoNombre.setText(perfilFacebook.getIdentificador());
				}
			}
		}else if(campoActual.alias.equals("movil")){
			// The mobile row shows the current country's prefix and flag. It sets the left padding
			// to 25 pixels, cuts the bottom padding by 10, and its key listener accepts only the
			// digits 0 to 9.
			viewHolder.rLPais.setVisibility(View.VISIBLE);
			viewHolder.tVPais.setText(pais.getPrefix());
			viewHolder.imageViewBandera.setText(pais.getFlag());
			viewHolder.tVCampoNombre.setPadding(25, viewHolder.tVCampoNombre.getPaddingTop(), viewHolder.tVCampoNombre.getPaddingRight(), viewHolder.tVCampoNombre.getPaddingBottom()-10);
			viewHolder.tVCampoNombre.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			viewHolder.tVCampoNombre.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			if(perfilFacebook != null){
				if(!perfilFacebook.getMovil().isEmpty()){
					viewHolder.tVCampoNombre.setText(perfilFacebook.getMovil());
				}
			}
		}else if(campoActual.alias.equals("email")){
			// Email uses the web-email variation. A Facebook prefill goes through the watcher,
			// which strips any spaces.
			viewHolder.tVCampoNombre.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			
			if(perfilFacebook != null){
				if(!perfilFacebook.getEmail().isEmpty()){
					viewHolder.tVCampoNombre.setText(perfilFacebook.getEmail());
				}
			}
		}else if(campoActual.alias.equals("password1")){
			
		}else if(campoActual.alias.equals("password2")){
			
		}
		
        return rowView;
	}

	private class ViewHolder {
		EditText tVCampoNombre;
		TextView tVCampoObligatorio;
		TextView tVCampoExplicativo;
		TextView botonFecha;
		Spinner spinnerSexo;
		RelativeLayout separador;
		ImageView burguer;
		TextView tVPais;
		TextView imageViewBandera;
		RelativeLayout rLPais;
    }
	
	/**
	 * Only changes the stored country; visible rows pick it up when the adapter redraws them, for
	 * example after notifyDataSetChanged.
	 */
	public void cargarNuevoPais(RegistroListadoPais p){	
		pais = p;
	}
}
