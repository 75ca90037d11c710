/*
 * Shows the club information screen: the header logo, buttons for the legal texts, the club's web,
 * phone and email, and the installed app's version code. onCreate fills everything once from
 * Config and DatosSesion, hiding each button or field whose value is empty. Each legal button
 * opens ActividadWeb with its URL and two boolean extras, and both back paths just finish the
 * activity.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Locale;

public class ActividadInfo extends FragmentActivity {

    /**
     * Package metadata of this app, filled in onCreate; its versionCode feeds the version label.
     */
    PackageInfo pInfo = null;
    int intVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks it up.
        setTheme(Config.GetTema());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_info);
        Utils.cambiarColorStatusBar(this,Utils.obtenerColorPrincipal(this));
        try {
            ((ImageView) findViewById(R.id.cabecera_imageViewLogo)).setImageBitmap(Config.GetLogo());
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // versionCode is copied into intVersion and later printed as "V %d" in the default locale,
        // e.g. 42 becomes "V 42".
        intVersion = pInfo.versionCode;

        //Politica de privacidad, condiciones generales, cookies y contratacion
        if (DatosSesion.GetLegalidad_URLPoliticaPrivacidad().isEmpty())
            ((Button) findViewById(R.id.info_PoliticaPrivacidad)).setVisibility(View.GONE);

        if (DatosSesion.GetLegalidad_URLPoliticaCondicionesGeneralesDeUso().isEmpty())
            ((Button) findViewById(R.id.info_CondicionesGenerales)).setVisibility(View.GONE);

        if (DatosSesion.GetLegalidad_URLPoliticaCookies().isEmpty())
            ((Button) findViewById(R.id.info_botonPoliticaCookies)).setVisibility(View.GONE);

        if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty())
            ((Button) findViewById(R.id.info_botonPoliticaContratacion)).setVisibility(View.GONE);

        //Telefono mail y web del club
        TextView uriTextView = ((TextView) findViewById(R.id.info_uri));

        // The check trims, so a value of only spaces also hides the field, but the text shown is
        // the untrimmed value.
        if (Config.GetWebCentro().trim().equalsIgnoreCase(""))
            uriTextView.setVisibility(View.GONE);
        else {
            uriTextView.setVisibility(View.VISIBLE);
            uriTextView.setText(Config.GetWebCentro());
        }

        TextView tlfTextView = ((TextView) findViewById(R.id.info_tlf));

        // Same rule as the web field: blank after trimming hides the phone line, and the email
        // below follows it too.
        if (Config.GetTelefonoCentro().trim().isEmpty())
            tlfTextView.setVisibility(View.GONE);
        else {
            tlfTextView.setVisibility(View.VISIBLE);
            tlfTextView.setText(Config.GetTelefonoCentro());
        }

        TextView mailTextView = ((TextView) findViewById(R.id.info_mail));

        if (Config.GetEmailCentro().trim().isEmpty())
            mailTextView.setVisibility(View.GONE);
        else {
            mailTextView.setVisibility(View.VISIBLE);
            mailTextView.setText(Config.GetEmailCentro());
        }

        ((TextView) findViewById(R.id.configuracion_textViewVersion)).setText(String.format(Locale.getDefault(), "V %d", intVersion));
    }

    /**
     * Closes the screen, the same as the back key handled below.
     */
    public void buttonVolver_Click(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * The four legal handlers differ only in the URL; each opens ActividadWeb with that URL plus
     * CONDICIONESLEGALES and QuitarCarnet set to true, and what those flags do is decided inside
     * ActividadWeb.
     */
    public void mostrar_politica_condiciones_generales_Click(View v) {
        Intent i = new Intent(this, ActividadWeb.class);
        i.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaCondicionesGeneralesDeUso());
        i.putExtra("CONDICIONESLEGALES", true);
        i.putExtra("QuitarCarnet", true);
        startActivity(i);
    }

    public void mostrar_politica_privacidad_Click(View v) {
        Intent i = new Intent(this, ActividadWeb.class);
        i.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaPrivacidad());
        i.putExtra("CONDICIONESLEGALES", true);
        i.putExtra("QuitarCarnet", true);
        startActivity(i);
    }

    public void mostrar_politica_de_contratacion_Click(View v) {
        Intent i = new Intent(this, ActividadWeb.class);
        i.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaDeContratacion());
        i.putExtra("CONDICIONESLEGALES", true);
        i.putExtra("QuitarCarnet", true);
        startActivity(i);
    }

    public void mostrar_politica_cookies_Click(View v) {
        Intent i = new Intent(this, ActividadWeb.class);
        i.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaCookies());
        i.putExtra("CONDICIONESLEGALES", true);
        i.putExtra("QuitarCarnet", true);
        startActivity(i);
    }
}
