package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CentrosTest {

    @Test
    public void explorar() throws Exception {
        ActividadPrincipal principal = entrar("laura", "padel123");
        ActividadCentros centros = abrirDesdeMenuLateral(principal, 20, ActividadCentros.class);
        ListView lista = centros.findViewById(R.id.centros_listViewCentros);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        android.app.Fragment f = centros.getFragmentManager().findFragmentById(R.id.centros_mapView);
        System.out.println("FRAG " + f + " view=" + (f == null ? null : f.getView()));
        if (f != null && f.getView() instanceof android.view.ViewGroup) dump((android.view.ViewGroup) f.getView(), "");
        Thread.sleep(2000); es.caldevo.matchpoint.Recorrido.inactivo();
        java.lang.reflect.Field c = ActividadCentros.class.getDeclaredField("googleMap"); c.setAccessible(true);
        System.out.println("MAP " + c.get(centros));
        for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) if (li.msg != null && !li.msg.contains("Invalid ID")) System.out.println("LOG " + li.tag + " " + li.msg + (li.throwable==null?"":" "+li.throwable));
    }

    static void dump(android.view.ViewGroup g, String p) {
        for (int i = 0; i < g.getChildCount(); i++) {
            android.view.View v = g.getChildAt(i);
            System.out.println("V " + p + v.getClass().getName() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
            if (v instanceof android.view.ViewGroup) dump((android.view.ViewGroup) v, p + "  ");
        }
    }
}
