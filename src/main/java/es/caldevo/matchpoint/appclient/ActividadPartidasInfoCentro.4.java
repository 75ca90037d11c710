package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearch;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearchDelegate;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.AmbitoPartida;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad {

    private FichaInformacionPistaPartida informacionPistaPartida;

    private AmbitoPartida ambitoPartida = new AmbitoPartida();

    private int idJugadorSolicitante;

    private List<RegistroListadoAmigo> listadoCirculoRetar = new ArrayList<>();

    private AlertaSearch alertBuscarSeccionComponentesReserva;

    private boolean seleccionarPosiciones;

    private boolean cargarPeticionesIngresoAutomaticamente;

    private boolean hasBuscadoEnNoAmigos = false;

    public void buttonFiltrarEnReto_Click(View v) {
        alertBuscarSeccionComponentesReserva = new AlertaSearch(
                this,
                this.getString(R.string.partidasTextoBuscarJugadores),
                new AlertaSearchDelegate() {

                    @Override
                    public void onBuscar_AlertaSearchDelegate_Click(String textoBusqueda) {
                        // After a search among non-friends has been done, later searches go to the
                        // server with paging. Before that, the circle already in memory is
                        // filtered on the client.
                        if (hasBuscadoEnNoAmigos) {
                            progressDialog.show();
                            new CargarObtenerListadoUsuariosParaRetar2Paginado().execute(textoBusqueda);
                        } else {
                            List<RegistroListadoAmigo> pListadoAmigos = new ArrayList<>();

                            //Filtramos por nombre el listado del círculo para retar
                            for (int i = 0; i < listadoCirculoRetar.size(); i++) {
                                RegistroListadoAmigo amigo = listadoCirculoRetar.get(i);
                                // The comparison ignores case by lowering both sides. An empty
                                // search text matches every friend, because contains("") is always
                                // true.
                                if (amigo.GetNombre().toLowerCase().contains(textoBusqueda.toLowerCase()))
                                    pListadoAmigos.add(amigo);
                            }
                            //Mostrar los datos
                            cargarDatosListadosRetar(pListadoAmigos, false);
                        }
                    }

                    // Cancelling only closes the search dialog; the listing currently shown stays
                    // as it is.
                    @Override
                    public void onCancelar_AlertaSearchDelegate_Click() {
                        return;
                    }
                },
                true
        );
        alertBuscarSeccionComponentesReserva.show();
    }

    /**
     * True only when paying at the centre is allowed and every other method (balance, voucher,
     * card, promotion code) is turned off.
     */
    private boolean soloEstaLaOpcionDePagarEnElCentro() {
        return informacionPistaPartida.GetPermitePagoCentro() && !informacionPistaPartida.GetPermitePagoSaldo() &&
                !informacionPistaPartida.GetPermitePagoBono() && !informacionPistaPartida.GetPermitePagoTarjeta() &&
                !informacionPistaPartida.getHabilitadoPagoCodigoPromocion();
    }

    /**
     * Copies the match settings into ambitoPartida and builds the whole detail screen from
     * pPartida: resource header, match-scope controls, both team lists, the image, and any
     * follow-up triggered by a chat notification or by pending access requests.
     */
    private void cargarInfoPartidaDevuelta(FichaInformacionPistaPartida pPartida) {
        ambitoPartida.setGenero(Utils.ObtenerSexoTraducido(pPartida.GetSexo(), getApplicationContext()));
        ambitoPartida.setNivelMax(pPartida.GetNivelHasta());
        ambitoPartida.setNivelMin(pPartida.GetNivelDesde());
        ambitoPartida.setPrivada(pPartida.GetPrivada());
        ambitoPartida.setSoloAmigos(pPartida.GetSoloAmigos());
        ambitoPartida.setPuntuaRanking(pPartida.GetPuntuaRanking());
        ambitoPartida.setTodosNiveles(pPartida.GetTodosNiveles());

        //Recurso
        ImageView imageView = (ImageView) this.findViewById(R.id.partidas_imageViewPistaDetalles);
        TextView textViewRecurso = (TextView) this.findViewById(R.id.partidas_textViewRecursoDetalles);
        TextView textViewTipoPista = (TextView) this.findViewById(R.id.partidas_textViewDetallesTipoPista);
        TextView textViewHorario = (TextView) this.findViewById(R.id.partidas_textViewHorarioDetalles);
        CheckBox checkBoxSoloParaAmigos = (CheckBox) this.findViewById(R.id.partidas_checkBoxSoloParaAmigos);
        CheckBox checkBoxPrivado = (CheckBox) this.findViewById(R.id.partidas_checkBoxPrivado);
        CheckBox checkBoxTodosLosNiveles = (CheckBox) this.findViewById(R.id.partidas_checkBoxTodosLosNiveles);
        CheckBox checkBoxParaRanking = (CheckBox) this.findViewById(R.id.partidas_checkBoxParaRanking);
        Spinner spinnerSexo = (Spinner) this.findViewById(R.id.partidas_spinnerSexo);
        Spinner spinnerNivelDesde = (Spinner) this.findViewById(R.id.partidas_spinnerNivelDesde);
        Spinner spinnerNivelHasta = (Spinner) this.findViewById(R.id.partidas_spinnerNivelHasta);
        View viewLineaSeparacionActualizar = (View) this.findViewById(R.id.partidas_includeMenuHorizontal);
        LinearLayout frameLayoutParteArriba = (LinearLayout) this.findViewById(R.id.partidas_frameLayoutInfoPartidaParteArriba);
        LinearLayout viewParteArriba = (LinearLayout) this.findViewById(R.id.partidas_viewInfoPartidaParteArriba);
        RelativeLayout relativeLayoutConceptos = (RelativeLayout) this.findViewById(R.id.partidas_relativeLayoutConceptos);
        LinearLayout linearLayoutConceptosTotal = (LinearLayout) this.findViewById(R.id.partidas_linearLayoutConceptosTotal);
        TextView textViewConceptosTotal = (TextView) this.findViewById(R.id.partidas_textViewConceptosTotal);

        // The total row is shown only when there is more than one concept; with a single concept,
        // its own price already is the total, and the box uses the border without the lower right
        // part.
        if(pPartida.GetConceptos().size() > 1){
            relativeLayoutConceptos.setBackgroundResource(R.drawable.elemento_bordeado_menos_parte_derecha_bajo);
            linearLayoutConceptosTotal.setVisibility(View.VISIBLE);
            textViewConceptosTotal.setText(Utils.FormatearPrecioInternalizacion(obtenerTotal()));
        }else{
            relativeLayoutConceptos.setBackgroundResource(R.drawable.elemento_bordeado_fondo_gris_dropdown);
            linearLayoutConceptosTotal.setVisibility(View.GONE);
        }

        if(pPartida.getAnulada()){
            findViewById(R.id.partidas_relativeLayoutInfoPartidaGeneralDesctivado).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.partidas_relativeLayoutInfoPartidaGeneralDesctivado).setVisibility(View.GONE);
        }

        // In multi-centre sessions with a centre name present, the centre name takes the first
        // line and the resource moves to the second. Otherwise the second line shows the court
        // type.
        if (!pPartida.StrGetNombreCentro().trim().isEmpty() && DatosSesion.GetMultiCentro()) {
            textViewRecurso.setText(pPartida.StrGetNombreCentro());
            textViewTipoPista.setText(pPartida.GetRecurso());
        }
        else {
            textViewRecurso.setText(pPartida.GetRecurso());
            textViewTipoPista.setText(pPartida.GetTipoPista());
        }

        // A non-zero idJugadorSolicitante means the screen is in player-replacement mode. The
        // upper part is dimmed and an overlay view is shown over it.
        if(idJugadorSolicitante != 0){
            viewParteArriba.setVisibility(View.VISIBLE);
            frameLayoutParteArriba.setAlpha((float) 0.3);
        } else {
            frameLayoutParteArriba.setAlpha(1);
            viewParteArriba.setVisibility(View.GONE);
        }

        // Private and friends-only are mutually exclusive: checking one unchecks the other. The
        // second setChecked also triggers this listener with isChecked false, so the update button
        // is re-evaluated once more but the state does not keep flipping.
        checkBoxPrivado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mostrarOcultarBotonActualizarAmbitoPartida();
                if (isChecked) {
                    checkBoxSoloParaAmigos.setChecked(false);
                }
            }
        });

        checkBoxSoloParaAmigos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mostrarOcultarBotonActualizarAmbitoPartida();
                if (isChecked) {
                    checkBoxPrivado.setChecked(false);
                }
            }
        });

        checkBoxTodosLosNiveles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mostrarOcultarBotonActualizarAmbitoPartida();
            }
        });

        checkBoxParaRanking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mostrarOcultarBotonActualizarAmbitoPartida();
            }
        });

        // A match id of 0 means the match does not exist yet, so the scope update bar is hidden.
        if (pPartida.GetId() == 0)
            viewLineaSeparacionActualizar.setVisibility(View.GONE);
        else
            viewLineaSeparacionActualizar.setVisibility(View.VISIBLE);


        // Each scope control is editable only when its own permission from the match and the
        // general GetPermiteModificarNivelesPartida flag are both true. Otherwise it is disabled
        // and drawn at 0.3 alpha.
        if(informacionPistaPartida.GetPuedeModificarNiveles() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            spinnerNivelDesde.setEnabled(true);
            spinnerNivelDesde.setAlpha(1);
            spinnerNivelHasta.setEnabled(true);
            spinnerNivelHasta.setAlpha(1);
        }
        else{
            spinnerNivelDesde.setEnabled(false);
            spinnerNivelDesde.setAlpha((float)0.3);
            spinnerNivelHasta.setEnabled(false);
            spinnerNivelHasta.setAlpha((float)0.3);
        }

        if(pPartida.getHabilitadoTodosLosNiveles() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            checkBoxTodosLosNiveles.setEnabled(true);
            this.findViewById(R.id.partidas_textViewTodosLosNiveles).setAlpha(1);
        }
        else{
            checkBoxTodosLosNiveles.setEnabled(false);
            this.findViewById(R.id.partidas_textViewTodosLosNiveles).setAlpha((float)0.3);
        }

        if(pPartida.GetPuedeModificarSexoPartida() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            spinnerSexo.setEnabled(true);
            spinnerSexo.setAlpha(1);
        }
        else{
            spinnerSexo.setEnabled(false);
            spinnerSexo.setAlpha((float)0.3);
        }

        // The schedule line reads as "day | start-end", with both times converted to the regional
        // format.
        textViewHorario.setText(String.format("%s | %s-%s", Utils.StringFechaSoloDia(pPartida.StrGetFecha()),
                Utils.StringHoraNormalARegional(pPartida.StrGetHoraInicio()), Utils.StringHoraNormalARegional(pPartida.StrGetHoraFin())));

        // These setChecked calls happen after the listeners are attached, so loading the match
        // state also runs mostrarOcultarBotonActualizarAmbitoPartida. The update button is hidden
        // again further down, after all loading is done.
        checkBoxSoloParaAmigos.setChecked(pPartida.GetSoloAmigos());
        checkBoxPrivado.setChecked(pPartida.GetPrivada());
        checkBoxTodosLosNiveles.setChecked(pPartida.GetTodosNiveles());

        if(pPartida.GetPuedeConfigurarSoloAmigos() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            checkBoxSoloParaAmigos.setEnabled(true);
            this.findViewById(R.id.partidas_textViewSoloParaAmigos).setAlpha(1);
        }
        else{
            checkBoxSoloParaAmigos.setEnabled(false);
            this.findViewById(R.id.partidas_textViewSoloParaAmigos).setAlpha((float)0.3);
        }

        if(pPartida.GetPuedeConfigurarPrivada() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            checkBoxPrivado.setEnabled(true);
            this.findViewById(R.id.partidas_textviewPrivado).setAlpha(1);
        }
        else{
            checkBoxPrivado.setEnabled(false);
            this.findViewById(R.id.partidas_textviewPrivado).setAlpha((float)0.3);
        }

        if(pPartida.GetPermiteMarcarPartidaParaRanking() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            checkBoxParaRanking.setEnabled(true);
            this.findViewById(R.id.partidas_textViewParaRanking).setAlpha(1);
        }
        else{
            checkBoxParaRanking.setEnabled(false);
            this.findViewById(R.id.partidas_textViewParaRanking).setAlpha((float)0.3);
        }

        if(pPartida.GetMarcadaPorDefectoParaRanking()){
            checkBoxParaRanking.setChecked(true);
        }
        else{
            checkBoxParaRanking.setChecked(false);
        }

        new CargarNivelesPosiblesAperturaPartida().execute();

        LayoutInflater layoutInflater = getLayoutInflater();
        JugadorPartida jugador;
        boolean yaEstaEnPartida = false;

        //region Equipo A

        JugadorPartida[] equipoA = pPartida.GetJugadoresEquipoA();
        LinearLayout viewContenedorEquipoA = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
        // Old rows are removed first because this method runs again every time the match is
        // reloaded; without it, players would be added twice.
        viewContenedorEquipoA.removeAllViews();
        for (int i = 0; i < equipoA.length; i++)
        {
            jugador = equipoA[i];
            View viewItemJugador = layoutInflater.inflate(R.layout.slider_listado_item_jugador_partida, null);

            ImageView imageViewDetalleJugador = (ImageView) viewItemJugador.findViewById(R.id.partidas_imageViewDetalleJugador);
            TextView textViewNombreJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewNombreJugador);
            TextView textViewNivelJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewNivelJugador);
            LinearLayout linearLayoutJugador = (LinearLayout) viewItemJugador.findViewById((R.id.partidas_linearLayoutJugador));
            Button buttonApuntarme = (Button) viewItemJugador.findViewById(R.id.partidas_buttonDetallesApuntarme);
            Button buttonAnular = (Button) viewItemJugador.findViewById(R.id.partidas_buttonDetallesAnular);
            ImageView imageCancelarApuntar = (ImageView) viewItemJugador.findViewById(R.id.partidas_image_cancelar_apuntar);
            RelativeLayout relativeLayoutNiveles = (RelativeLayout) viewItemJugador.findViewById(R.id.partidas_relativeLayoutNiveles);
            Button buttonSustituir = (Button) viewItemJugador.findViewById(R.id.partidas_buttonSustituirJugador);
            ImageView imageViewIconoMas = (ImageView) viewItemJugador.findViewById(R.id.partidas_imageViewIconoMas);
            RelativeLayout relativeLayoutPosicionJugador = (RelativeLayout) viewItemJugador.findViewById(R.id.partidas_relativeLayoutPosicion);
            TextView textViewPosicionJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewPsicionJugador);

            // The tag "a" or "b" on the replace button tells its click handler which team the row
            // belongs to. The same letter is also passed to CargarDatosJugador.
            buttonSustituir.setTag("a");
            viewContenedorEquipoA.addView(viewItemJugador);
            CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador,
                    linearLayoutJugador, buttonApuntarme, buttonAnular, imageCancelarApuntar, relativeLayoutNiveles, "a", imageViewIconoMas,
                    relativeLayoutPosicionJugador, textViewPosicionJugador);

            // In replacement mode the join, cancel and remove controls are hidden on every row.
            // Only the row of the requesting player stays at full opacity, with a visible replace
            // button. Other rows keep theirs INVISIBLE rather than GONE, so the row layout does
            // not shift.
            if(idJugadorSolicitante != 0){

                buttonAnular.setVisibility(View.GONE);
                buttonApuntarme.setVisibility(View.GONE);
                imageCancelarApuntar.setVisibility(View.GONE);

                if(idJugadorSolicitante != jugador.GetId()){
                    viewItemJugador.setAlpha((float)0.3);
                    buttonSustituir.setVisibility(View.INVISIBLE);
                }else{
                    buttonSustituir.setVisibility(View.VISIBLE);
                    View linearLayoutJugadorSubFondo = viewItemJugador.findViewById(R.id.partidas_linearLayoutDetalleJugadorSubFondo);
                    linearLayoutJugadorSubFondo.setBackgroundResource(R.drawable.elemento_bordeado);
                    yaEstaEnPartida = true;
                }
            }
            else{
                buttonSustituir.setVisibility(View.GONE);
            }
        }

        //endregion

        //region Equipo B

        JugadorPartida[] equipoB = pPartida.GetJugadoresEquipoB();
        LinearLayout viewContenedorEquipoB = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB);
        viewContenedorEquipoB.removeAllViews();
        for (int i = 0; i < equipoB.length; i++)
        {
            jugador = equipoB[i];
            View viewItemJugador = layoutInflater.inflate(R.layout.slider_listado_item_jugador_partida, null);

            ImageView imageViewDetalleJugador = (ImageView) viewItemJugador.findViewById(R.id.partidas_imageViewDetalleJugador);
            TextView textViewNombreJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewNombreJugador);
            TextView textViewNivelJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewNivelJugador);
            LinearLayout linearLayoutJugador = (LinearLayout) viewItemJugador.findViewById((R.id.partidas_linearLayoutJugador));
            Button buttonApuntarme = (Button) viewItemJugador.findViewById(R.id.partidas_buttonDetallesApuntarme);
            Button buttonAnular = (Button) viewItemJugador.findViewById(R.id.partidas_buttonDetallesAnular);
            ImageView imageCancelarApuntar = (ImageView) viewItemJugador.findViewById(R.id.partidas_image_cancelar_apuntar);
            RelativeLayout relativeLayoutNiveles = (RelativeLayout) viewItemJugador.findViewById(R.id.partidas_relativeLayoutNiveles);
            Button buttonSustituir = (Button) viewItemJugador.findViewById(R.id.partidas_buttonSustituirJugador);
            ImageView imageViewIconoMas = (ImageView) viewItemJugador.findViewById(R.id.partidas_imageViewIconoMas);
            RelativeLayout relativeLayoutPosicionJugador = (RelativeLayout) viewItemJugador.findViewById(R.id.partidas_relativeLayoutPosicion);
            TextView textViewPosicionJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewPsicionJugador);

            // Team B rows use the tag "b"; they follow the same rules as the team A loop above.
            buttonSustituir.setTag("b");
            viewContenedorEquipoB.addView(viewItemJugador);
            CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador,
                    linearLayoutJugador, buttonApuntarme, buttonAnular, imageCancelarApuntar, relativeLayoutNiveles, "b", imageViewIconoMas,
                    relativeLayoutPosicionJugador, textViewPosicionJugador);

            if(idJugadorSolicitante != 0){

                buttonAnular.setVisibility(View.GONE);
                buttonApuntarme.setVisibility(View.GONE);
                imageCancelarApuntar.setVisibility(View.GONE);

                if(idJugadorSolicitante != jugador.GetId()){
                    viewItemJugador.setAlpha((float)0.3);
                    buttonSustituir.setVisibility(View.INVISIBLE);
                }else{
                    buttonSustituir.setVisibility(View.VISIBLE);
                    View linearLayoutJugadorSubFondo = viewItemJugador.findViewById(R.id.partidas_linearLayoutDetalleJugadorSubFondo);
                    linearLayoutJugadorSubFondo.setBackgroundResource(R.drawable.elemento_bordeado);
                    yaEstaEnPartida = true;
                }
            }
            else{
                buttonSustituir.setVisibility(View.GONE);
            }
        }

        //endregion

        if (pPartida.GetIdImagen() > 0)
            Utils.DescargarImagen(imageView, pPartida.GetIdImagen(), this.getApplicationContext());
        else {
            imageView.setImageResource(R.drawable.image_pista);
        }

        // Child 0 of the flipper is the match detail page. The chat branch below may switch it to
        // child 5.
        viewFlipper.setDisplayedChild(0);

        String messageType = "";

        //Si hay un jugador solicitante y ya no está en la partida
        if(!yaEstaEnPartida && idJugadorSolicitante != 0){
            customFinishMenuInferior();
            Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, this.getString(R.string.textoJugadorYANoEstaEnPArtida), "");
        }

        if(getIntent().getExtras() != null){

            final Intent IntentNotificacion = getIntent();

            if (IntentNotificacion.hasExtra("messagetype")) {
                messageType = IntentNotificacion.getStringExtra("messagetype");
            }

            if(messageType.equals("notificacionchatpartida")){

                if (IntentNotificacion.hasExtra("messagecontent")) {
                    //Obtener el idPartida del contenido de la notificación
                    int messagecontent = IntentNotificacion.getIntExtra("messagecontent", 0);

                    viewFlipper.setDisplayedChild(5);
                    progressDialog.show();

                    seleccionarMenuItem(1, R.id.partidas_linearLayoutMenuPartidasInfoCenro);

                    //Si ya hay mensajes guardados en fichero, pedimos solo los posteriores al último
                    String mensajesChat = readFromFile();
                    if(!mensajesChat.isEmpty()){
                        List<RegistroListadoMensajesGrupoColaborativo> listadoMensajes = obtenerMensajesFromFile();
                        // The last element of the stored list is taken as the newest message, and
                        // its id is sent so only later messages are requested. This assumes the
                        // file holds at least one parsed message whenever its text is not empty;
                        // an empty parsed list here would throw on index -1.
                        new CargarListadoMensajesNuevos().execute(messagecontent, listadoMensajes.get(listadoMensajes.size() - 1).getIdMensaje());
                    }else{
                        //Si no hay mensajes guardados pedimos los últimos mensajes disponibles
                        new CargarListadoMensajesNuevos().execute(messagecontent, 0);
                    }
                }

                // The extras are removed after use so that a later reload of this activity with
                // the same Intent does not jump to the chat and request messages again.
                getIntent().removeExtra("mensaje");
                getIntent().removeExtra("messagecontent");
                getIntent().removeExtra("messagetype");
            }
        }

        //Comprobar si estamos viendo opciones de posiciones..
        if(seleccionarPosiciones){
            // The flag is cleared before calling buttonApuntarse_Click so that reloading the match
            // info again does not reopen position selection.
            seleccionarPosiciones = false;
            buttonApuntarse_Click(null);
        }

        //Ocultamos el botón para actualizar el ámbito de partida
        findViewById(R.id.partidas_linearLayout_fondo_botonActualizar).setVisibility(View.GONE);

        // The automatic load runs only once per request: the flag is cleared before the task
        // starts, so a later reload of the same match falls through to the else branch and offers
        // a dialog instead of opening the request list again.
        if (cargarPeticionesIngresoAutomaticamente && informacionPistaPartida.getMostrarListaSolicitudesAcceso()) {
            cargarPeticionesIngresoAutomaticamente = false;
            progressDialog.show();
            new CargarObtenerSolicitudesIngresoPartida().execute();

        } else {
            // When the requests are not loaded automatically, the user is asked first. Cancelling
            // only closes the dialog.
            if (pPartida.getHaySolicitudesAcceso()) {
                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);

                builder.setTitle(getString(R.string.partidaPeticionesAccesoDisponibles));
                builder.setPositiveButton(getString(R.string.partidaVer), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        new CargarObtenerSolicitudesIngresoPartida().execute();
                    }
                });

                builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create().show();
            }
        }
    }

}
