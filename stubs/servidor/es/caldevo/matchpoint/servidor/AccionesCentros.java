/*
 * Stand-in for the club's server, for runs and tests (not the real server): a venue's sheet
 * (club.svc ObtenerInformacionCentro by id, ObtenerDatosDelCentro for the app's own venue),
 * marking a venue as favourite and undoing it, and the address of an image by its id
 * (ObtenerUriImagen, for the image viewer and every downloaded picture). The venue list itself is
 * AccionesHome.obtenerListadoCentros.
 *
 * Data (club.json):
 *   Centros: the venue's contact, social accounts, hours (Horario, Descripcion_Horarios),
 *       description, services, weather (Meteo_*), the tiles (PastillasInformacionInfoGeneral) and
 *       what it offers (PuedeReservar, PuedeCrearPartida, Hay_Actividades_Colectivas,
 *       Mostrar_Bonos, Mostrar_Abonos). Its courts are the Pistas of the venue; it has open
 *       matches when the open-matches list of partidas.svc has any for it.
 *   Usuarios.CentrosFavoritos: the ids of the user's favourite venues.
 *   Imagenes: the images the server keeps (Id, Nombre, Tipo, Contenido in Base64); the address of
 *       each is on this server, which serves it (a seeded image without Contenido as a plain grey
 *       square).
 */
package es.caldevo.matchpoint.servidor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesCentros {

	private final EstadoClub estado;
	private final ServidorClub servidor;
	private final AccionesPartidas partidas;

	AccionesCentros(EstadoClub estado, ServidorClub servidor) {
		this.estado = estado;
		this.servidor = servidor;
		this.partidas = new AccionesPartidas(estado);
	}

	/**
	 * {idCentro} → the venue's sheet, with Favorito for the caller (false for a guest); Correcto
	 * false for an unknown venue.
	 */
	Respuesta obtenerInformacionCentro(Llamada llamada) throws JSONException {
		JSONObject centro = estado.buscarPorId("Centros", llamada.cuerpo.optInt("idCentro"));
		if (centro == null)
			return Respuesta.incorrecto();
		JSONObject r = ficha(centro, llamada);
		r.put("Poblacion", centro.optString("Poblacion"));
		r.put("UrlFacebook", centro.optString("Facebook"));
		r.put("CuentaTwitter", centro.optString("Twitter"));
		r.put("Hay_Actividades_Colectivas", centro.optBoolean("Hay_Actividades_Colectivas"));
		r.put("Favorito", favorito(llamada.usuario, centro.getInt("Id")));
		JSONArray pastillas = centro.optJSONArray("PastillasInformacionInfoGeneral");
		r.put("PastillasInformacionInfoGeneral", pastillas == null ? new JSONArray() : pastillas);
		return Respuesta.correcto(r);
	}

	/**
	 * {} → the sheet of the app's own venue: the one chosen in the app (selectedvenueid), else the
	 * club's first venue. The same data under the names of this action.
	 */
	Respuesta obtenerDatosDelCentro(Llamada llamada) throws JSONException {
		JSONObject centro = estado.buscarPorId("Centros", llamada.idCentroSeleccionado);
		if (centro == null && estado.lista("Centros").length() > 0)
			centro = estado.lista("Centros").getJSONObject(0);
		if (centro == null)
			return Respuesta.incorrecto();
		JSONObject r = ficha(centro, llamada);
		r.put("Facebook", centro.optString("Facebook"));
		r.put("Twitter", centro.optString("Twitter"));
		r.put("GPSLatitud", centro.optString("Latitud"));
		r.put("GPSLongitud", centro.optString("Longitud"));
		r.put("Descripcion_Horarios", centro.optString("Descripcion_Horarios"));
		return Respuesta.correcto(r);
	}

	/** {idCentro} → true once the venue is among the caller's favourites; false for an unknown venue. */
	Respuesta agregarClubComoCentroFavorito(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int idCentro = llamada.cuerpo.optInt("idCentro");
		if (estado.buscarPorId("Centros", idCentro) == null)
			return Respuesta.correcto(false);
		if (!favorito(llamada.usuario, idCentro))
			favoritos(llamada.usuario).put(idCentro);
		return Respuesta.correcto(true);
	}

	/** {idCentro} → true once the venue is no longer among the caller's favourites. */
	Respuesta quitarClubComoCentroFavorito(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int idCentro = llamada.cuerpo.optInt("idCentro");
		if (estado.buscarPorId("Centros", idCentro) == null)
			return Respuesta.correcto(false);
		JSONArray favoritos = favoritos(llamada.usuario);
		for (int i = favoritos.length() - 1; i >= 0; i--)
			if (favoritos.optInt(i) == idCentro)
				favoritos.remove(i);
		return Respuesta.correcto(true);
	}

	/**
	 * {id} → the address of the image on this server, with its query string (the viewer adds
	 * "&maxwidth=N"); Correcto false, without Respuesta, for an image the server does not keep.
	 */
	Respuesta obtenerUriImagen(Llamada llamada) throws JSONException {
		JSONObject imagen = estado.buscarPorId("Imagenes", llamada.cuerpo.optInt("id"));
		if (imagen == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(servidor.getUrlBase() + "/imagenes/Imagen.ashx?id=" + imagen.getInt("Id"));
	}

	/**
	 * GET /imagenes/Imagen.ashx?id=N (other parameters, as maxwidth, are ignored) → the image's
	 * content with its type; a plain grey PNG square for an image without content; 404 for an
	 * unknown id.
	 */
	Respuesta imagen(String consulta) throws JSONException, IOException {
		JSONObject imagen = null;
		for (String parte : String.valueOf(consulta).split("&"))
			if (parte.matches("id=\\d+"))
				imagen = estado.buscarPorId("Imagenes", Integer.parseInt(parte.substring(3)));
		if (imagen == null)
			return Respuesta.estado(404);
		if (imagen.has("Contenido"))
			return Respuesta.datos(imagen.optString("Tipo", "image/jpeg"), Base64.getMimeDecoder().decode(imagen.getString("Contenido")));
		BufferedImage cuadro = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics pincel = cuadro.getGraphics();
		pincel.setColor(Color.LIGHT_GRAY);
		pincel.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(cuadro, "png", png);
		return Respuesta.datos("image/png", png.toByteArray());
	}

	// ------------------------------------------------------------------

	/** What both sheets share, under the names both actions use. */
	private JSONObject ficha(JSONObject centro, Llamada llamada) throws JSONException {
		JSONObject r = new JSONObject();
		for (String clave : new String[] { "Nombre", "Direccion", "Telefono", "Email", "Web", "Latitud", "Longitud",
				"Horario", "Descripcion_General", "Servicios_Otros_Descripcion", "Tiktok", "Twitch", "Instagram", "Meteo_Tiempo" })
			r.put(clave, centro.optString(clave));
		for (String clave : new String[] { "Id_Imagen_Principal", "Id_Logotipo", "Meteo_Temperatura", "Meteo_Viento" })
			r.put(clave, centro.optInt(clave));
		for (String clave : new String[] { "Servicios_AlquilerRaquetas", "Servicios_Bar", "Servicios_Gimnasio",
				"Servicios_Ludoteca", "Servicios_Otros", "Servicios_Parking", "Servicios_Restaurante", "Servicios_Spa",
				"Servicios_Tienda", "PuedeCrearPartida", "PuedeReservar", "Meteo_Mostrar", "Mostrar_Bonos", "Mostrar_Abonos" })
			r.put(clave, centro.optBoolean(clave));

		int pistas = 0;
		JSONArray todas = estado.lista("Pistas");
		for (int i = 0; i < todas.length(); i++)
			if (todas.getJSONObject(i).optInt("IdCentro") == centro.getInt("Id"))
				pistas++;
		r.put("NumeroPistas", pistas);
		r.put("HayPartidasAbiertas", hayPartidasAbiertas(centro.getInt("Id"), llamada));
		return r;
	}

	/** Whether partidas.svc's open-matches list, asked for this venue by the caller, has any. */
	private boolean hayPartidasAbiertas(int idCentro, Llamada llamada) throws JSONException {
		JSONObject cuerpo = new JSONObject();
		cuerpo.put("idCentro", idCentro);
		cuerpo.put("max", 1);
		Respuesta abiertas = partidas.obtenerListadoPartidasAbiertas3Paginado(new Llamada("partidas",
				"ObtenerListadoPartidasAbiertas3Paginado", cuerpo, llamada.userState, llamada.usuarioSesion,
				llamada.usuario, llamada.idCentroSeleccionado));
		return new JSONObject(new String(abiertas.cuerpo, java.nio.charset.StandardCharsets.UTF_8))
				.getJSONArray("Listado").length() > 0;
	}

	private static boolean favorito(JSONObject usuario, int idCentro) {
		JSONArray favoritos = usuario == null ? null : usuario.optJSONArray("CentrosFavoritos");
		for (int i = 0; favoritos != null && i < favoritos.length(); i++)
			if (favoritos.optInt(i) == idCentro)
				return true;
		return false;
	}

	private static JSONArray favoritos(JSONObject usuario) throws JSONException {
		JSONArray favoritos = usuario.optJSONArray("CentrosFavoritos");
		if (favoritos == null) {
			favoritos = new JSONArray();
			usuario.put("CentrosFavoritos", favoritos);
		}
		return favoritos;
	}
}
