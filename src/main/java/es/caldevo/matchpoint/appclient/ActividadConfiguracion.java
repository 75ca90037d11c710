/*
 * Shows app settings: the installed version code, the current session's user name, and a checkbox
 * that keeps or removes the session password in the "data" shared preferences. The checkbox starts
 * checked when a non-empty password is already stored, and each later toggle writes to the
 * preferences straight away. The logo opens the product website, and the close button finishes the
 * screen.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Locale;

public class ActividadConfiguracion extends Activity {
    /**
     * Filled from the package manager in onCreate to read the version code.
     */
    PackageInfo pInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_configuracion);

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        int verCode = pInfo.versionCode;
        TextView textViewVersion = (TextView) findViewById(R.id.configuracion_textViewVersion);
        EditText editTextInicioSesion = (EditText) findViewById(R.id.configuracion_editTextInicioSesion);
        // Shown as "V." followed by the integer version code, so 42 becomes "V.42".
        textViewVersion.setText(String.format(Locale.getDefault(), "V.%d", verCode));
        editTextInicioSesion.setText(DatosSesion.GetNombreUsuarioSeleccionado());

        // El checkbox debe aparecer checkeado si en las preferencias tenemos una contraseña guardada.
        CheckBox checkBoxGuardarContrasenya = (CheckBox) findViewById(R.id.configuracion_checkBoxGuardarContrasenya);

        // Mode 0 is MODE_PRIVATE. An absent key reads as an empty string, which leaves the box
        // unchecked.
        SharedPreferences sharedPreferences = getSharedPreferences("data", 0);
        String contrasenyaUsuario = sharedPreferences.getString("Contrasenya", "");

        if (!Utils.StringIsNullOrEmpty(contrasenyaUsuario)) {
            // The box is checked before the listener is attached, so setting this initial state
            // does not trigger a write.
            checkBoxGuardarContrasenya.setChecked(true);
        }

        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // Añadimos/quitamos la contraseña a las preferencias segun el estado del checkbox.
        checkBoxGuardarContrasenya.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores the password of the current session, not anything entered on
                // this screen. Unchecking removes the key, and apply saves asynchronously.
                if (isChecked) {
                    editor.putString("Contrasenya", DatosSesion.GetContrasenya());
                } else {
                    editor.remove("Contrasenya");
                }
                editor.apply();
            }
        });
    }

    /**
     * Al hacer click abre la página web del producto.
     *
     * @param view vista donde se hizo click.
     */
    public void imageViewLogoMatchpoint_Click(View view) {
        // Opens the product web page with ACTION_VIEW, letting the system pick a browser.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://producto.example"));
        startActivity(i);
    }


    /**
     * Salimos de la vista.
     *
     * @param view view donde se realizó click.
     */
    public void buttonCerrar_Click(View view) {
        finish();
    }
}
