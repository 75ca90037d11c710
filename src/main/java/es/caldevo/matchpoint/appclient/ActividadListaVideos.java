/*
 * Lists the club's YouTube videos grouped by section. onCreate, when a client is selected, shows a
 * progress dialog and fetches the sections in the background. The result builds one radio button
 * per section: the first loads its videos at once, and later selections load theirs through a
 * change listener. Each video load fills a one-column grid, and tapping a video opens
 * CustomPlayerControlActivity with the id cut out of the video URL. Both tasks share the
 * activity's progressDialog, and a failure or empty result shows an alert.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.MatriVideos;
import es.caldevo.matchpoint.library.Videos.RegistroListadoVideos;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActividadListaVideos extends Actividad {

    @Override
    public void onResume() {
        super.onResume();
        // With no selected client the screen can't load anything: it warns with the message for
        // error code 1002 and leaves through customFinishMenuInferior.
        if (DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
            customFinishMenuInferior();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme, layout and viewFlipper are all set before super.onCreate runs, so they
        // already exist when the base Actividad initialises.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_lista_videos);
        viewFlipper = (ViewFlipper) findViewById(R.id.videos_viewFlipperContenido);
        super.onCreate(savedInstanceState);
        // Same condition as onResume; without a client no request is started, and onResume closes
        // the screen.
        if (!DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            progressDialog = Utils.ObtenerProgressDialogConTheme(this) ;
            progressDialog.setMessage(getString(R.string.textoCargando));
            progressDialog.setCancelable(false);
            progressDialog.show();
            new CargarCanalYoutubeObtenerSecciones().execute();
        }
    }

    /**
     * Fetches the section list off the main thread; onPostExecute then runs on the main thread.
     */
    private class CargarCanalYoutubeObtenerSecciones extends AsyncTask<Void, Void, List<RegistroListadoVideos>> {

        /**
         * Error code shown when the call fails; stays 1 unless the thrown Excepcion supplies its
         * own code.
         */
        private int error = 1;

        @Override
        protected List<RegistroListadoVideos> doInBackground(Void... params) {
            try {
                return ServicioClub.CanalYoutubeObtenerSecciones(ActividadListaVideos.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoVideos> resultado) {
            // null means the request threw and an empty list means no sections; both call
            // customFinishMenuInferior and then show an alert.
            if (resultado != null) {
                if (resultado.size() > 0) {
                    cargarArrayNAvegacion(resultado);
                } else {
                    customFinishMenuInferior();
                    Utils.MostrarAlertaAviso(ActividadListaVideos.this,"",getString(R.string.noHayResultados));
                }
            } else {
                customFinishMenuInferior();
                Utils.MostrarAlertaError(ActividadListaVideos.this,getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the text after the first of youtu.be/, watch?v=, /videos/ or embed/ up to the next
     * #, & or ?, or an empty string when none appears; for ".../watch?v=abc123&t=10" it returns
     * "abc123".
     */
    private String getYouTubeId (String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            return matcher.group();
        } else {
            return "";
        }
    }

    private void cargarArrayNAvegacion(final List<RegistroListadoVideos> secciones) {
        RadioGroup radioGroupSecciones = ((RadioGroup)findViewById(R.id.videos_segmentedGroupSecciones));
        HorizontalScrollView horizontalScrollViewSecciones = (HorizontalScrollView)findViewById(R.id.videos_linearLayoutSecciones);
        radioGroupSecciones.removeAllViews();
        // With a single section there is nothing to choose, so the section bar is hidden, but the
        // button is still built so its videos load.
        if (secciones.size() == 1){
            horizontalScrollViewSecciones.setVisibility(View.GONE);
        }
        for(int i=0;i<secciones.size();i++) {

            final RegistroListadoVideos seccion = secciones.get(i);

            RadioButton nuevo = new RadioButton(this);
            // The button id equals its index, so the listener can map the checked id back to a
            // position in secciones.
            nuevo.setId(i);
            nuevo.setBackgroundResource(R.drawable.fondo_checkbox_tipo_12);
            nuevo.setText(seccion.getNombre());
            nuevo.setButtonDrawable(null);
            nuevo.setTextColor(getResources().getColor(R.color.color_texto_checkbox_tipo_12));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                nuevo.setTypeface(getResources().getFont(R.font.gotham_medium));

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 25, 0);
            nuevo.setLayoutParams(params);

            // The first section is checked and loaded here, before the listener is attached, so
            // this check does not start a second load.
            if(i==0) {
                nuevo.setChecked(true);
                progressDialog.show();
                new CargarCanalYoutubeObtenerVideosSeccion().execute(seccion.getId_Categoria());
            }

            radioGroupSecciones.addView(nuevo);
        }

        radioGroupSecciones.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild on the checked view gives its position, e.g. the third button has
                // index 2 and selects secciones.get(2).
                int id = radioGroupSecciones.indexOfChild(findViewById(checkedId));
                RegistroListadoVideos seccion = secciones.get(id);
                progressDialog.show();
                new CargarCanalYoutubeObtenerVideosSeccion().execute(seccion.getId_Categoria());
            }
        });
    }

    /**
     * Loads one section's videos by category id, passed as the task's single parameter.
     */
    private class CargarCanalYoutubeObtenerVideosSeccion extends AsyncTask<Integer, Void, List<RegistroListadoVideos>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoVideos> doInBackground(Integer... id_categoria) {
            try {
                return ServicioClub.CanalYoutubeObtenerVideosSeccion(id_categoria[0],ActividadListaVideos.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoVideos> archivos) {
            if (archivos != null) {
                if (archivos.size() > 0) {
                    GridView gridView = (GridView) findViewById(R.id.videos_gridViewVideos);
                    if (gridView != null) {
                        // One column, with MatriVideos building each cell from the list; archivos
                        // is final so the click listener can index it by position.
                        gridView.setNumColumns(1);
                        gridView.setAdapter(new MatriVideos(ActividadListaVideos.this, archivos));
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                RegistroListadoVideos video = archivos.get(position);
                                Intent intent = new Intent(ActividadListaVideos.this, CustomPlayerControlActivity.class);
                                intent.putExtra("id_video",getYouTubeId(video.getVideoUri()));
                                startActivity(intent);
                            }
                        });
                    }
                }
                else Utils.MostrarAlertaAviso(ActividadListaVideos.this,"",getString(R.string.noHayResultados));
            } else Utils.MostrarAlertaError(ActividadListaVideos.this,getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            // Dismissed on every path: success, empty list or error.
            progressDialog.dismiss();
        }
    }

    /**
     * Going back uses the same finish path as the missing-client case.
     */
    @Override
    public void Volver() {
        customFinishMenuInferior();
    }

}
