/*
 * Stand-in for the club's server, for runs and tests (not the real server): the training tables
 * (Entrenamientos.svc: categories, a category's tables by subcategory, a table's sheet, the
 * user's measurements of a table, its ranking and adding a measurement) and the club's video
 * channel (club.svc: its sections and a section's videos). From the data's
 * CategoriasEntrenamiento, SubcategoriasEntrenamiento, TablasEjercicios, MedicionesEjercicios,
 * SeccionesVideos and Videos.
 */
package es.caldevo.matchpoint.servidor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesEjercicios {

	private final EstadoClub estado;

	AccionesEjercicios(EstadoClub estado) {
		this.estado = estado;
	}

	// ------------------------------------------------------------------ training tables

	/** {} → the training categories. */
	Respuesta obtenerCategorias(Llamada llamada) throws JSONException {
		JSONArray categorias = estado.lista("CategoriasEntrenamiento");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < categorias.length(); i++) {
			JSONObject categoria = categorias.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("Id", categoria.getInt("Id"));
			item.put("Nombre", categoria.optString("Nombre"));
			item.put("Descripcion", categoria.optString("Descripcion"));
			item.put("Id_Imagen", categoria.optInt("Id_Imagen"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idCategoria} → the category's tables grouped by subcategory (in the order of the data;
	 * tables without subcategory under IdSubCategoria 0 with an empty name). Correcto false for a
	 * category that does not exist.
	 */
	Respuesta obtenerDetalleCategoria(Llamada llamada) throws JSONException {
		int idCategoria = llamada.cuerpo.optInt("idCategoria");
		if (estado.buscarPorId("CategoriasEntrenamiento", idCategoria) == null)
			return Respuesta.incorrecto();
		Map<Integer, JSONObject> grupos = new LinkedHashMap<Integer, JSONObject>();
		JSONArray tablas = estado.lista("TablasEjercicios");
		for (int i = 0; i < tablas.length(); i++) {
			JSONObject tabla = tablas.getJSONObject(i);
			if (tabla.getInt("IdCategoria") != idCategoria)
				continue;
			int idSubCategoria = tabla.optInt("IdSubCategoria");
			JSONObject grupo = grupos.get(idSubCategoria);
			if (grupo == null) {
				JSONObject subcategoria = estado.buscarPorId("SubcategoriasEntrenamiento", idSubCategoria);
				grupo = new JSONObject();
				grupo.put("IdSubCategoria", idSubCategoria);
				grupo.put("SubCategoria", subcategoria == null ? "" : subcategoria.optString("Nombre"));
				grupo.put("Detalle", new JSONArray());
				grupos.put(idSubCategoria, grupo);
			}
			JSONObject detalle = new JSONObject();
			detalle.put("Id", tabla.getInt("Id"));
			detalle.put("Nombre", tabla.optString("Nombre"));
			grupo.getJSONArray("Detalle").put(detalle);
		}
		JSONArray listado = new JSONArray();
		for (JSONObject grupo : grupos.values())
			listado.put(grupo);
		return Respuesta.listado(listado);
	}

	/** {id} → the table's sheet; Correcto false when there is none of that id. */
	Respuesta obtenerInformacionTablaEjercicios(Llamada llamada) throws JSONException {
		JSONObject tabla = estado.buscarPorId("TablasEjercicios", llamada.cuerpo.optInt("id"));
		if (tabla == null)
			return Respuesta.incorrecto();
		JSONObject categoria = estado.buscarPorId("CategoriasEntrenamiento", tabla.getInt("IdCategoria"));
		JSONObject subcategoria = estado.buscarPorId("SubcategoriasEntrenamiento", tabla.optInt("IdSubCategoria"));
		JSONObject r = new JSONObject();
		r.put("Id", tabla.getInt("Id"));
		r.put("Id_Categoria", tabla.getInt("IdCategoria"));
		r.put("Categoria", categoria == null ? "" : categoria.optString("Nombre"));
		r.put("Id_SubCategoria", tabla.optInt("IdSubCategoria"));
		r.put("SubCategoria", subcategoria == null ? "" : subcategoria.optString("Nombre"));
		r.put("Nombre", tabla.optString("Nombre"));
		r.put("Contenido", tabla.optString("Contenido"));
		r.put("MostrarRanking", tabla.optBoolean("MostrarRanking"));
		r.put("MostrarRegistro", tabla.optBoolean("MostrarRegistro"));
		r.put("MostrarOpcionNuevoRegistro", tabla.optBoolean("MostrarOpcionNuevoRegistro"));
		r.put("TipoMedicion", tabla.optString("TipoMedicion"));
		r.put("EsHTML", tabla.optBoolean("EsHTML", true));
		return Respuesta.correcto(r);
	}

	/** {id} → the user's measurements of the table, oldest first. Correcto false for a guest. */
	Respuesta obtenerMedicionesTablaEjercicios(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int idTabla = llamada.cuerpo.optInt("id");
		if (estado.buscarPorId("TablasEjercicios", idTabla) == null)
			return Respuesta.incorrecto();
		int idCliente = llamada.usuario.getInt("Id");
		JSONArray mediciones = estado.lista("MedicionesEjercicios");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < mediciones.length(); i++) {
			JSONObject medicion = mediciones.getJSONObject(i);
			if (medicion.getInt("IdTabla") != idTabla || medicion.getInt("IdCliente") != idCliente)
				continue;
			JSONObject item = new JSONObject();
			item.put("Id", medicion.getInt("Id"));
			item.put("FechaHoraRegistro", medicion.getString("Fecha") + " " + medicion.getString("Hora"));
			item.put("EjecutadoSegunPreinscripcion", medicion.optBoolean("EjecutadoSegunPreinscripcion"));
			item.put("Valor", medicion.getString("Valor"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {id} → the table's ranking: each member's best measurement, best first. The best is the
	 * highest value (kilos, libras, repeticiones), or the lowest for a table whose data says
	 * MenorEsMejor (a time to beat).
	 */
	Respuesta obtenerRankingTablaEjercicios(Llamada llamada) throws JSONException {
		final JSONObject tabla = estado.buscarPorId("TablasEjercicios", llamada.cuerpo.optInt("id"));
		if (tabla == null)
			return Respuesta.incorrecto();
		final boolean menorEsMejor = tabla.optBoolean("MenorEsMejor");
		Map<Integer, JSONObject> mejores = new LinkedHashMap<Integer, JSONObject>();
		JSONArray mediciones = estado.lista("MedicionesEjercicios");
		for (int i = 0; i < mediciones.length(); i++) {
			JSONObject medicion = mediciones.getJSONObject(i);
			if (medicion.getInt("IdTabla") != tabla.getInt("Id"))
				continue;
			JSONObject mejor = mejores.get(medicion.getInt("IdCliente"));
			if (mejor == null || compararValores(medicion, mejor, menorEsMejor) < 0)
				mejores.put(medicion.getInt("IdCliente"), medicion);
		}
		List<JSONObject> orden = new ArrayList<JSONObject>(mejores.values());
		Collections.sort(orden, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return compararValores(a, b, menorEsMejor);
			}
		});
		JSONArray listado = new JSONArray();
		for (int i = 0; i < orden.size(); i++) {
			JSONObject medicion = orden.get(i);
			JSONObject usuario = estado.buscarPorId("Usuarios", medicion.getInt("IdCliente"));
			JSONObject item = new JSONObject();
			item.put("Id", medicion.getInt("Id"));
			item.put("Posicion", i + 1);
			item.put("Nombre", usuario == null ? "" : EstadoClub.nombreCompleto(usuario));
			item.put("Valor", medicion.getString("Valor"));
			item.put("EjecutadoSegunPreinscripcion", medicion.optBoolean("EjecutadoSegunPreinscripcion"));
			item.put("Id_Fotografia", usuario == null ? 0 : usuario.optInt("IdFotografia"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {id, valor, realizadoSegunPreinscripcion} → stores the user's measurement, dated now, and
	 * answers its IdEntrada. A value of zero (nothing done: "0", "000,000", "00:00:00") is not
	 * stored: IdEntrada 0. Correcto false for a guest, a table that does not exist or one that
	 * takes no new measurements.
	 */
	Respuesta insertarMedicionTablaEjercicios(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject tabla = estado.buscarPorId("TablasEjercicios", llamada.cuerpo.optInt("id"));
		if (tabla == null || !tabla.optBoolean("MostrarOpcionNuevoRegistro"))
			return Respuesta.incorrecto();
		String valor = llamada.cuerpo.optString("valor");
		Date ahora = new Date();
		String fecha = new SimpleDateFormat(EstadoClub.FORMATO_FECHA, Locale.US).format(ahora);
		String hora = new SimpleDateFormat("HH:mm", Locale.US).format(ahora);

		JSONObject r = new JSONObject();
		r.put("FechaHora", fecha + " " + hora);
		r.put("Valor", valor);
		double numero;
		try {
			numero = numero(valor);
		} catch (NumberFormatException e) {
			numero = 0;
		}
		if (numero <= 0) {
			r.put("IdEntrada", 0);
			return Respuesta.correcto(r);
		}
		JSONObject medicion = new JSONObject();
		medicion.put("Id", estado.nuevoId("MedicionesEjercicios"));
		medicion.put("IdTabla", tabla.getInt("Id"));
		medicion.put("IdCliente", llamada.usuario.getInt("Id"));
		medicion.put("Fecha", fecha);
		medicion.put("Hora", hora);
		medicion.put("Valor", valor);
		medicion.put("EjecutadoSegunPreinscripcion", llamada.cuerpo.optBoolean("realizadoSegunPreinscripcion"));
		estado.lista("MedicionesEjercicios").put(medicion);
		r.put("IdEntrada", medicion.getInt("Id"));
		return Respuesta.correcto(r);
	}

	/** Negative when a is better than b. */
	private static int compararValores(JSONObject a, JSONObject b, boolean menorEsMejor) {
		int orden = Double.compare(numero(a.optString("Valor")), numero(b.optString("Valor")));
		return menorEsMejor ? orden : -orden;
	}

	/** A measurement as a number: "075,500" kilos → 75.5, "12" → 12, "01:02:03" → 3723 seconds. */
	private static double numero(String valor) {
		if (valor.contains(":")) {
			double segundos = 0;
			for (String parte : valor.split(":"))
				segundos = segundos * 60 + Double.parseDouble(parte.trim());
			return segundos;
		}
		return Double.parseDouble(valor.trim().replace(",", "."));
	}

	// ------------------------------------------------------------------ videos

	/** {} → the sections of the club's video channel. */
	Respuesta canalYoutubeObtenerSecciones(Llamada llamada) throws JSONException {
		JSONArray secciones = estado.lista("SeccionesVideos");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < secciones.length(); i++) {
			JSONObject seccion = secciones.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("Id", seccion.getInt("Id"));
			item.put("Nombre", seccion.optString("Nombre"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {idSeccion} → the section's videos; Correcto false for a section that does not exist. */
	Respuesta canalYoutubeObtenerVideosSeccion(Llamada llamada) throws JSONException {
		JSONObject seccion = estado.buscarPorId("SeccionesVideos", llamada.cuerpo.optInt("idSeccion"));
		if (seccion == null)
			return Respuesta.incorrecto();
		JSONArray videos = estado.lista("Videos");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < videos.length(); i++) {
			JSONObject video = videos.getJSONObject(i);
			if (video.getInt("IdSeccion") != seccion.getInt("Id"))
				continue;
			JSONObject item = new JSONObject();
			item.put("Id", video.getInt("Id"));
			item.put("Id_Padre", seccion.getInt("Id"));
			item.put("Nombre", video.optString("Nombre"));
			item.put("Descripcion", video.optString("Descripcion"));
			item.put("EsCarpeta", false);
			item.put("EsVideo", true);
			item.put("Id_Imagen", video.optInt("Id_Imagen"));
			item.put("RutaHastaRaiz", seccion.optString("Nombre"));
			item.put("VideoFecha", video.optString("VideoFecha"));
			item.put("VideoUri", video.optString("VideoUri"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}
}
