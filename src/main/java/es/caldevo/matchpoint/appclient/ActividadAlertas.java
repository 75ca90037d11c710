/*
 * Lists the push alerts stored in the local SQLite table "alert" and sends each tapped alert to
 * the screen that matches its message type. onResume requires a selected client code; without one
 * it warns and leaves, and with one it reloads the list from the database on every resume. A tap
 * starts the target Intent and then deletes that row, matched by message id and the current Config
 * guid, and removes it from the in-memory list. "Delete all", once confirmed, empties the table
 * and reloads.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.BD.AdminSQLiteAlertas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Alerta.Alerta;
import es.caldevo.matchpoint.library.ListadoAlertas;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadAlertas extends Actividad {
    /**
     * Filled from the database by CargarAlertas and given to the adapter; single deletions remove
     * entries from it by list position.
     */
    private List<Alerta> listadoAlertasBD;

    @Override
    protected void onResume(){
        super.onResume();

        // Without a selected client, the message for error code 1002 and the login hint are shown
        // and the screen closes.
        if (DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            Utils.MostrarAlertaAviso(ActividadAlertas.this,
                    getString(Utils.ObtenerMensajeErrorPorCodigo(1002)),
                    getString(R.string.loginTextoAutentificacion));
            customFinishMenuInferior();
        } else {
            // Reloading on each resume means alerts deleted while another screen was open are gone
            // when the user returns.
            CargarAlertas();
        }
    }


    // region Ciclo de vida
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_alertas);
        viewFlipper = (ViewFlipper) this.findViewById(R.id.alertas_viewFlipperContenido);

        // Nothing is loaded here; the list is filled by onResume, which runs after onCreate.
        super.onCreate(savedInstanceState);


    }

    // endregion Ciclo de vida

    // region Cargas

    public void CargarAlertas() {
        listadoAlertasBD = Utils.ObtenerAlertasDeBD(this);
        ListView listViewAlertas = (ListView) findViewById(R.id.alertas_listViewAlertas);

        if(listViewAlertas != null) {

            RelativeLayout noHayLayout = (RelativeLayout) findViewById(R.id.alertas_noHayAlertasLinearLayout);

            listViewAlertas.setAdapter(new ListadoAlertas(this, listadoAlertasBD));

            // The "no alerts" layout shows only when the database returned no rows.
            if(listadoAlertasBD.size() > 0){
                noHayLayout.setVisibility(View.GONE);
            } else {
                noHayLayout.setVisibility(View.VISIBLE);
            }

            listViewAlertas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The alert comes from the adapter at the tapped position.
                    Alerta alertaClickada = (Alerta)adapterView.getItemAtPosition(position);
                    // ENVIAR A LA VENTANA SEGUN TIPO DE ALERTA
                    Intent i = null;
                    // Each known message type picks a target activity and copies the extras it
                    // needs; the types are compared as exact, case-sensitive strings.
                    if(alertaClickada.GetMessageType().equals("playpartidaabierta")) {
                        i = new Intent(getApplicationContext(), ActividadPartidasInfoCentro.class);
                        i.putExtra("messagetype", "partidaAbierta");
                        i.putExtra("idPartida", alertaClickada.GetIdPartida());
                        i.putExtra("fecha", alertaClickada.GetFecha());
                    }  else if(alertaClickada.GetMessageType().equals("playpartidasabiertas")) {
                        i = new Intent(getApplicationContext(), ActividadPartidas.class);
                        i.putExtra("messagetype", "partidasAbiertas");
                    } else if(alertaClickada.GetMessageType().equals("actualidad")) {
                        i = new Intent(getApplicationContext(), ActividadActualidad.class);
                        i.putExtra("messagetype", "actualidad");
                    } else if (alertaClickada.GetMessageType().equals("notificaciongenericagrupo")) {
                        i = new Intent(getApplicationContext(), ActividadColaborativa.class);
                        i.putExtra("messagetype", "notificaciongenericagrupo");
                        i.putExtra("messagecontent", Integer.parseInt(alertaClickada.GetMessageContent()));
                    } else if(alertaClickada.GetMessageType().equals("notificacionchatgrupo")) {
                        i = new Intent(getApplicationContext(), ActividadColaborativa.class);
                        i.putExtra("messagetype", "notificacionchatgrupo");
                        i.putExtra("messagecontent", Integer.parseInt(alertaClickada.GetMessageContent()));
                    } else if(alertaClickada.GetMessageType().equals("nuevasolicitudamistad")) {
                        i = new Intent(getApplicationContext(), ActividadCirculo.class);
                        i.putExtra("messagetype", "nuevasolicitudamistad");
                    } else if(alertaClickada.GetMessageType().equals("notificacionchatpartida")){
                        i = new Intent(getApplicationContext(), ActividadPartidasInfoCentro.class);
                        i.putExtra("messagetype", "notificacionchatpartida");
                        i.putExtra("messagecontent", Integer.parseInt(alertaClickada.GetMessageContent()));
                        // Partida record with only the parsed message content filled in; every
                        // other field is zero, empty, false, null or a fixed default.
                        i.putExtra("partidaFromNotificaciones", new RegistroListadoPartida(0, Integer.parseInt(alertaClickada.GetMessageContent()), 0, "", 0, 0, "", false, null, null, null, "", "00:00", "00:00", false, "","", 4, false, 0, "", "", 0, null, false, ""));
                    } else if(alertaClickada.GetMessageType().equals("nuevomensaje")) {
                        i = new Intent(getApplicationContext(), ActividadMensajes.class);
                        // A non-numeric content is ignored, and the messages screen opens without
                        // IdCliente.
                        try {
                            i.putExtra("IdCliente", Integer.parseInt(alertaClickada.GetMessageContent()));
                        } catch (Exception e) {
                        }
                    }
                    else {
                        // Any other type, including an unknown one, opens the generic info screen
                        // with the alert's title and text.
                        i = new Intent(getApplicationContext(), ActividadPushInfo.class);
                        i.putExtra("title", alertaClickada.GetTitulo());
                        i.putExtra("message", alertaClickada.GetAlert());
                    }

                    startActivity(i);

                    // The row is deleted right after the target screen starts, so each alert is
                    // removed once it has been opened.
                    BorrarEntradaBDAletas(alertaClickada.GetIdAlerta(), position);
                }
            });
        }
    }

    // endregion Cargas

     // region desarrollo
    private void BorrarTodoBDAletas() {
        // Every helper here opens database "alertas_" at version 1.
        AdminSQLiteAlertas adminSQL = new AdminSQLiteAlertas(this, "alertas_", null, 1);
        SQLiteDatabase db = adminSQL.getWritableDatabase();
        // A null where clause deletes every row in the table, for every guid.
        db.delete("alert",null,null);
        db.close();
    }

    private void BorrarEntradaBDAletas(String messageId, int pos) {
        AdminSQLiteAlertas adminSQL = new AdminSQLiteAlertas(this, "alertas_", null, 1);
        SQLiteDatabase db = adminSQL.getWritableDatabase();
        // Deletes only the row that has this message id under the current Config guid, and returns
        // how many rows were removed.
        int i = db.delete("alert","messageid=? and guid =?",new String[]{String.valueOf(messageId), String.valueOf(Config.GetGuid())});
        db.close();

        // The in-memory entry is removed only when exactly one row was deleted, so pos must still
        // index the same list the adapter holds.
        if(i==1)
            listadoAlertasBD.remove(pos);
    }

    // endregion de desarrollo

    // region Event Listeners

    public void buttonBorrarTodo_Click(View v) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setMessage(getString(R.string.ReservasTextoBorrarTodasAlertas));
        builder.setPositiveButton(R.string.textoBotonOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Deletes first and then reloads, so the list empties and the "no alerts" layout
                // appears.
                BorrarTodoBDAletas();
                CargarAlertas();
            }
        });
        // A null listener only dismisses the dialog.
        builder.setNegativeButton(R.string.circuloBotonCancelar, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void Volver() {
        // Back always leaves through the bottom-menu finish; it does not check esHome.
        customFinishMenuInferior();
    }

    /**
     * Inserts five sample rows whose fields end in 0 to 4, all with a fixed guid literal; tapping
     * one deletes it only if Config.GetGuid() returns that same literal.
     */
    private void crearALertasDemo() {

        AdminSQLiteAlertas adminSQL = new AdminSQLiteAlertas(this, "alertas_", null, 1);
        SQLiteDatabase db = adminSQL.getWritableDatabase();

        for(int i=0;i<5;i++) {
            ContentValues modificacion = new ContentValues();

            modificacion.put("messageid", "messageId" + i);
            modificacion.put("alert", "titulo" + i);
            modificacion.put("titulo", "mensaje" + i);
            modificacion.put("messagecontent", "messagecontent" + i);
            modificacion.put("messagetype", "messagetype" + i);
            modificacion.put("idpartida", "idPartida" + i);
            modificacion.put("fecha", Utils.ObtenerFechaActual());
            modificacion.put("guid", "matchpointpadel");

            db.insert("alert", null, modificacion);
        }

        db.close();
    }

    // endregion Event Listeners
}
