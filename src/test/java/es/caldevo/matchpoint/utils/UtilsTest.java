/*
 * Exercises the Utils helpers that read server values. The JSON getters fall back to an empty
 * string, zero, false or an empty array for absent or null keys. Dates convert to and from the
 * server's /Date(ms+offset)/ form, timetable entries are filtered by whether their day has passed,
 * and prices and hours are formatted from the club's settings, which must be configured first.
 */
package es.caldevo.matchpoint.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.Recorrido;
import es.caldevo.matchpoint.appclient.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utils' rules for the server's values: lenient JSON, WCF dates, and prices and hours in the
 * club's settings (loaded from the stand-in club server, as at start).
 */
@RunWith(AppTestRunner.class)
public class UtilsTest {

    @Test
    public void losValoresQueFaltanNoRompenLaLectura() throws Exception {
        JSONObject o = new JSONObject("{\"Nombre\":\"Ana\",\"Nulo\":null,\"Edad\":7,\"Lista\":[1]}");
        assertEquals("Ana", Utils.JSONObjectGetString(o, "Nombre"));
        // An explicit JSON null reads as an empty string, the same as a missing key.
        assertEquals("", Utils.JSONObjectGetString(o, "Nulo"));
        assertEquals("", Utils.JSONObjectGetString(o, "Falta"));
        assertEquals(7, Utils.JSONObjectGetInt(o, "Edad"));
        assertEquals(0, Utils.JSONObjectGetInt(o, "Falta"));
        assertFalse(Utils.JSONObjectGetBool(o, "Falta"));
        assertEquals(1, Utils.JSONObjectGetJsonArray(o, "Lista").length());
        assertEquals(0, Utils.JSONObjectGetJsonArray(o, "Falta").length());
    }

    @Test
    public void lasFechasJsonDelServidorIdaYVuelta() {
        // The instant comes from the milliseconds alone, so the +0100 offset does not shift
        // 1700000000000.
        assertEquals(1700000000000L, Utils.JsonDateToDate("/Date(1700000000000+0100)/").getTime());
        Date ahora = new Date();
        // Date equality compares milliseconds, so the round trip must keep full millisecond
        // precision.
        assertEquals(ahora, Utils.JsonDateToDate(Utils.DateToJsonDate(ahora)));
    }

    @Test
    public void lasEntradasDeUnCuadroYaPasadasNoSeMuestran() {
        SimpleDateFormat dia = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // That is 86,400,000 ms, so 10:00 yesterday and 10:00 tomorrow fall on either side of now
        // whatever the current hour.
        long unDia = 24L * 3600 * 1000;
        assertFalse(Utils.debeAgregarEntrada(dia.format(new Date(System.currentTimeMillis() - unDia)), "10:00"));
        assertTrue(Utils.debeAgregarEntrada(dia.format(new Date(System.currentTimeMillis() + unDia)), "10:00"));
        // An empty date still counts as an entry to show.
        assertTrue(Utils.debeAgregarEntrada("", "10:00"));
    }

    @Test
    public void preciosYHorasConLosAjustesDelClub() throws Exception {
        // The server must be up before ConfigurarAplicacion loads the club's settings that the
        // formatters read.
        Recorrido.servidor();
        Config.ConfigurarAplicacion(RuntimeEnvironment.getApplication(), Recorrido.GUID_CLUB);
        // the club: two decimals, the euro after the amount, 24-hour clock
        assertTrue(Utils.FormatearPrecioInternalizacion(24).matches("24[.,]00 €"));
        assertEquals("18:30", Utils.StringHoraNormalARegional("18:30"));
        // Converting to the regional form and back returns the input unchanged.
        assertEquals("18:30", Utils.StringHoraRegionalANormal(Utils.StringHoraNormalARegional("18:30")));
    }
}
