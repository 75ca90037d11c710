package es.caldevo.matchpoint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the host's part only. Starts the stand-in club server, opens the
 * launcher (ActividadLogin) as the system would under Robolectric, prints the texts on screen
 * and writes a picture of it to target/pantalla.png. Not a test: surefire runs it only when named
 * (-Dtest=Arranque).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        // The server must be started before the activity is built, because it sets the config
        // address that the app reads.
        System.out.println("Servidor del club (sustituto): " + Recorrido.servidor().getUrlBase());
        Activity pantalla = Robolectric.buildActivity(ActividadLogin.class).setup().get();
        // Forty rounds of idling plus a 25 ms sleep give background work about one second to post
        // back to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        System.out.println("En pantalla (" + pantalla.getClass().getSimpleName() + "):");
        imprimirTextos(pantalla.getWindow().getDecorView());

        View raiz = pantalla.getWindow().getDecorView();
        // The decor view is sized by setup() from the qualifiers, so at xhdpi's factor of two,
        // 360dp becomes 720 px wide.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        File fichero = new File("target/pantalla.png");
        // The folder is created first so that the write succeeds even on a clean build, when
        // target does not exist yet.
        fichero.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(fichero)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Imagen de la pantalla: " + fichero.getAbsolutePath());
    }

    private static void imprimirTextos(View vista) {
        // A view that is INVISIBLE or GONE is skipped along with all of its children.
        if (vista.getVisibility() != View.VISIBLE)
            return;
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0)
            System.out.println("  " + ((TextView) vista).getText());
        // Children are visited depth-first in index order, so the texts print in layout order.
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
                imprimirTextos(((ViewGroup) vista).getChildAt(i));
    }
}
