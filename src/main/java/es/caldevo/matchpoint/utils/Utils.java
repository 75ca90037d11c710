package es.caldevo.matchpoint.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.LruCache;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.caldevo.matchpoint.BD.AdminSQLiteAlertas;
import es.caldevo.matchpoint.appclient.Actividad;
import es.caldevo.matchpoint.appclient.ActividadReservas;
import es.caldevo.matchpoint.appclient.ActividadVisorImagen;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerConfiguracionCentro;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Alerta.Alerta;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroListadoEnlaceMenuPrincipal;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.reservas.FichaTipoPista;
import es.caldevo.matchpoint.library.reservas.RegistroListadoHorarioDisponible;

/**
 * Funciones comunes de la aplicación: mensajes al usuario, diálogos con el tema de la aplicación,
 * lectura tolerante de JSON, fechas, horas y precios con la configuración regional del centro,
 * descarga de imágenes, preferencias y alertas guardadas en la base de datos local.
 *
 * Las fechas "normales" (las que envía y recibe el servidor) van como dd/MM/yyyy y las horas como
 * HH:mm. Las "regionales" son las que se muestran, según DatosSesion.GetInternalizacion_*.
 */
public class Utils {

	private static final String FORMATO_FECHA_NORMAL = "dd/MM/yyyy";
	private static final String FORMATO_HORA_NORMAL = "HH:mm";
	private static final String FORMATO_FECHA_FACEBOOK = "MM/dd/yyyy";
	private static final String FORMATO_HORA_12 = "h:mm a";

	private static final String PREFERENCIAS = "data";
	private static final String CLAVE_CENTRO_SELECCIONADO = "selectedvenueid";
	private static final String CLAVE_ID_DISPOSITIVO = "deviceId";

	private static final String NOMBRE_BD_ALERTAS = "alertas_";

	/**
	 * Imágenes ya descargadas, por id de imagen. Se usa una octava parte de la memoria de la
	 * aplicación (tamaño en KB).
	 */
	private static final LruCache<Integer, Bitmap> cacheImagenes = new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(Integer clave, Bitmap imagen) {
			return imagen.getByteCount() / 1024;
		}
	};

	/**
	 * Nombres de las secciones del menú lateral (enlaces "app://seccion") y su índice en
	 * SeleccionarItemMenuLaterla.
	 */
	private static final Object[][] SECCIONES_MENU_LATERAL = {
			{"perfil", 0}, {"alertas", 1}, {"agenda", 7}, {"mensajes", 8}, {"noticias", 9},
			{"actualidad", 9}, {"eventos", 10}, {"reservas", 11}, {"partidas", 12},
			{"actividades", 13}, {"circulo", 14}, {"ranking", 15}, {"campeonatos", 16},
			{"infocentro", 18}, {"colaborativa", 19}, {"centros", 20}, {"cerrarsesion", 21},
			{"ejercicios", 22}, {"entrenamientos", 22}, {"multimedia", 23}, {"videos", 23},
			{"cuotas", 24}
	};

	public interface OnImageDownloadedListener {
		void onImageDownloaded(Bitmap bitmap);

		void onImageDownloadFailed(Exception e);
	}


	// region Mensajes y diálogos

	/**
	 * Muestra un mensaje de error (fondo rojo) con un texto y un segundo texto opcional ("" = sin
	 * él). Es un aviso que no hay que cerrar, y sigue visible aunque la actividad se cierre.
	 */
	public static void MostrarAlertaError(Activity actividad, String texto, String subtexto) {
		MostrarAlertaConColor(actividad, texto, subtexto, R.color.colorAlertaError);
	}

	public static void MostrarAlertaAviso(Activity actividad, String texto, String subtexto) {
		MostrarAlertaConColor(actividad, texto, subtexto, R.color.colorAlertaAviso);
	}

	public static void MostrarAlertaSuccess(Activity actividad, String texto, String subtexto) {
		MostrarAlertaConColor(actividad, texto, subtexto, R.color.colorAlertaSuccess);
	}

	private static void MostrarAlertaConColor(Activity actividad, String texto, String subtexto, int idColor) {
		LinearLayout vista = new LinearLayout(actividad);
		vista.setOrientation(LinearLayout.VERTICAL);
		int margen = obtenerPixels(16, actividad);
		vista.setPadding(margen, margen / 2, margen, margen / 2);

		GradientDrawable fondo = new GradientDrawable();
		fondo.setColor(actividad.getResources().getColor(idColor));
		fondo.setCornerRadius(obtenerPixels(8, actividad));
		vista.setBackground(fondo);

		TextView textViewTexto = new TextView(actividad);
		textViewTexto.setText(texto);
		textViewTexto.setTextColor(Color.WHITE);
		textViewTexto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textViewTexto.setTypeface(textViewTexto.getTypeface(), android.graphics.Typeface.BOLD);
		textViewTexto.setVisibility(StringIsNullOrEmpty(texto) ? View.GONE : View.VISIBLE);
		vista.addView(textViewTexto);

		TextView textViewSubtexto = new TextView(actividad);
		textViewSubtexto.setText(subtexto);
		textViewSubtexto.setTextColor(Color.WHITE);
		textViewSubtexto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textViewSubtexto.setVisibility(StringIsNullOrEmpty(subtexto) ? View.GONE : View.VISIBLE);
		vista.addView(textViewSubtexto);

		Toast toast = new Toast(actividad.getApplicationContext());
		toast.setView(vista);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, obtenerPixels(48, actividad));
		toast.show();
	}

	/**
	 * Aviso con colores e icono propios, por ejemplo la bienvenida. Los colores van como "#RRGGBB"
	 * y el icono es el nombre de un drawable de la aplicación (si no existe no se muestra).
	 */
	public static void MostrarAlerta(Activity actividad, String titulo, String mensaje, Context context, String colorTexto, String nombreIcono, String colorFondo) {
		int intColorTexto = isHexadecimal(colorTexto) ? Color.parseColor(colorTexto) : Color.WHITE;
		int intColorFondo = isHexadecimal(colorFondo) ? Color.parseColor(colorFondo) : obtenerColorPrincipal(context);

		LinearLayout vista = new LinearLayout(actividad);
		vista.setOrientation(LinearLayout.HORIZONTAL);
		vista.setGravity(Gravity.CENTER_VERTICAL);
		int margen = obtenerPixels(16, actividad);
		vista.setPadding(margen, margen / 2, margen, margen / 2);
		GradientDrawable fondo = new GradientDrawable();
		fondo.setColor(intColorFondo);
		fondo.setCornerRadius(obtenerPixels(8, actividad));
		vista.setBackground(fondo);

		int idIcono = nombreIcono == null ? 0 : context.getResources().getIdentifier(nombreIcono, "drawable", context.getPackageName());
		if (idIcono != 0) {
			ImageView imageViewIcono = new ImageView(actividad);
			imageViewIcono.setImageResource(idIcono);
			imageViewIcono.setColorFilter(intColorTexto);
			LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(obtenerPixels(32, actividad), obtenerPixels(32, actividad));
			parametros.rightMargin = margen / 2;
			vista.addView(imageViewIcono, parametros);
		}

		LinearLayout textos = new LinearLayout(actividad);
		textos.setOrientation(LinearLayout.VERTICAL);
		TextView textViewTitulo = new TextView(actividad);
		textViewTitulo.setText(titulo);
		textViewTitulo.setTextColor(intColorTexto);
		textViewTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textViewTitulo.setTypeface(textViewTitulo.getTypeface(), android.graphics.Typeface.BOLD);
		textViewTitulo.setVisibility(StringIsNullOrEmpty(titulo) ? View.GONE : View.VISIBLE);
		textos.addView(textViewTitulo);
		TextView textViewMensaje = new TextView(actividad);
		textViewMensaje.setText(mensaje);
		textViewMensaje.setTextColor(intColorTexto);
		textViewMensaje.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textViewMensaje.setVisibility(StringIsNullOrEmpty(mensaje) ? View.GONE : View.VISIBLE);
		textos.addView(textViewMensaje);
		vista.addView(textos);

		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(vista);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, obtenerPixels(48, actividad));
		toast.show();
	}

	public static AlertDialog.Builder ObtenerAlertDialogConTheme(Context context) {
		return new AlertDialog.Builder(context, R.style.TemaDialogoAlerta);
	}

	/**
	 * Se devuelve sin mostrar; quien lo usa pone el mensaje.
	 */
	public static ProgressDialog ObtenerProgressDialogConTheme(Context context) {
		return new ProgressDialog(context, R.style.TemaDialogoAlerta);
	}

	/**
	 * Diálogo con la lista de centros; al elegir uno se devuelve su posición en la lista.
	 */
	public static void MostrarCentros(Activity actividad, final OnObtenerListadoCentros listener, List<FichaDatosCentro> centros) {
		String[] nombres = new String[centros.size()];
		for (int i = 0; i < centros.size(); i++) {
			nombres[i] = centros.get(i).GetNombre();
		}
		AlertDialog.Builder builder = ObtenerAlertDialogConTheme(actividad);
		builder.setTitle(actividad.getString(R.string.textoSeleccionarCentro));
		builder.setItems(nombres, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.onItemSeleccionado(which);
			}
		});
		builder.show();
	}

	/**
	 * Texto (id de R.string) para un código de error de CodigosError / Excepcion. Un código
	 * desconocido da el error genérico.
	 */
	public static int ObtenerMensajeErrorPorCodigo(int codigo) {
		switch (codigo) {
			case CodigosError.ERROR_CONNECTION:
				return R.string.textoErrorConexion;
			case CodigosError.ERROR_TIMEOUT:
				return R.string.textoErrorTimeOut;
			case CodigosError.ERROR_DEAUTH:
				return R.string.textoErrorAutorizacion;
			case CodigosError.ERROR_WRONG_STATUS_CODE:
			case CodigosError.ERROR_PETITION:
				return R.string.textoProblemasAlConectar;
			case CodigosError.ERROR_BAD_LOGIN:
				return R.string.textoLoginIncorrecto;
			case CodigosError.ERROR_CLIENTE_DUPLICADO:
			case CodigosError.ERROR_CLIENTE_EXISTE:
				return R.string.textoErrorClienteDuplicado;
			case CodigosError.ERROR_DEBES_HACER_LOGIN:
				return R.string.textoErrorDebesHacerLogin;

			case CodigosError.ERROR_CARGAR_ACTUALIDAD:
				return R.string.textoErrorCargarActualidad;
			case CodigosError.ERROR_CARGAR_NOTICIA:
				return R.string.textoErrorCargarNoticia;
			case CodigosError.ERROR_CARGAR_CAMPEONATOS:
				return R.string.textoErrorCargarCampeonatos;
			case CodigosError.ERROR_CARGAR_CAMPEONATO:
				return R.string.textoErrorCargarCampeonato;
			case CodigosError.ERROR_CARGAR_NIVELES:
				return R.string.textoErrorCargarNiveles;
			case CodigosError.ERROR_CARGAR_POSICIONES:
				return R.string.textoErrorCargarPosiciones;
			case CodigosError.ERROR_CARGAR_CONFIGURACION_CENTRO:
				return R.string.textoErrorCargarConfiguracionCentro;
			case CodigosError.ERROR_CARGAR_DATOS_CENTRO:
				return R.string.textoErrorCargarDatosCentro;
			case CodigosError.ERROR_CARGAR_PARAMETROS_BUSQUEDA:
				return R.string.textoErrorCargarParametrosBusqueda;

			case CodigosError.ERROR_CARGAR_PARAMETROS_RESERVAS:
				return R.string.textoErrorCargarParametrosReservas;
			case CodigosError.ERROR_CARGAR_RESERVAS:
				return R.string.textoErrorCargarReservas;
			case CodigosError.ERROR_CARGAR_INFORMACION_PISTA:
				return R.string.textoErrorCargarInformacionPista;
			case CodigosError.ERROR_RESERVAR_PISTA:
			case CodigosError.ERROR_RESERVAR_ACTIVIDAD:
				return R.string.textoErrorReservaNoRealizada;
			case CodigosError.ERROR_PISTA_OCUPADA:
				return R.string.textoErrorPistaNoDisponible;

			case CodigosError.ERROR_CARGAR_PARAMETROS_PARTIDAS:
				return R.string.textoErrorCargarParametrosPartidas;
			case CodigosError.ERROR_CARGAR_PARTIDAS:
				return R.string.textoErrorCargarPartidas;
			case CodigosError.ERROR_CARGAR_PARTIDA:
				return R.string.textoErrorCargarPartida;
			case CodigosError.ERROR_APUNTARSE_A_PARTIDA:
				return R.string.textoErrorApuntarseAPartida;
			case CodigosError.ERROR_APUNTARSE_A_LISTA_DE_ESPERA:
				return R.string.textoErrorApuntarseAListaDeEspera;
			case CodigosError.ERROR_BORRARSE_DE_LISTA_DE_ESPERA:
				return R.string.textoErrorBorrarseDeListaDeEspera;
			case CodigosError.ERROR_CARGAR_LISTA_ESPERA:
				return R.string.textoErrorCargarListaEspera;
			case CodigosError.ERROR_NO_CUMPLE_NIVEL_PARTIDA:
				return R.string.textoErrorNoCumpleNivelPartida;
			case CodigosError.ERROR_RETAR_AMIGOS:
				return R.string.textoError_RetarAmigos;
			case CodigosError.ERROR_CARGAR_LISTA_JUGADORES:
				return R.string.textoErrorCargarListaJugadores;
			case CodigosError.ERROR_NO_PUEDES_ABRIR_MAS_PARTIDAS:
				return R.string.textoError_no_puedes_abrir_mas_partidas;
			case CodigosError.ERROR_NO_PUEDES_APUNTARTE_A_MAS_PARTIDAS:
				return R.string.textoError_no_puedes_apuntarte_a_mas_partidas;
			case CodigosError.ERROR_NO_SE_PUEDE_ANULAR_PARTICIPACION:
				return R.string.textoErrorNoSePuedeAnularParticipacion;

			case CodigosError.ERROR_CARGAR_INFORMACION_RANKING:
				return R.string.textoErrorCargarInformacionRanking;
			case CodigosError.ERROR_CARGAR_ENTRADAS_RANKING:
				return R.string.textoErrorCargarEntradasRanking;

			case CodigosError.ERROR_CARGAR_PARAMETROS_ACTIVIDADES:
				return R.string.textoErrorCargarParametrosActividades;
			case CodigosError.ERROR_CARGAR_ACTIVIDADES:
				return R.string.textoErrorCargarActividades;
			case CodigosError.ERROR_CARGAR_INFORMACION_ACTIVIDAD:
				return R.string.textoErrorCargarInformacionActividad;
			case CodigosError.ERROR_ACTIVIDAD_OCUPADA:
				return R.string.textoErrorActividadOcupada;

			case CodigosError.ERROR_CARGAR_EVENTOS:
				return R.string.textoErrorCargarEventos;
			case CodigosError.ERROR_CARGAR_UN_EVENTO:
				return R.string.textoErrorCargarUnEvento;

			default:
				return R.string.textoErrorDesconocido;
		}
	}

	// endregion

	// region JSON

	/**
	 * Valor de la clave como texto; "" si la clave no existe o es null.
	 */
	public static String JSONObjectGetString(JSONObject objeto, String clave) {
		if (objeto == null || objeto.isNull(clave))
			return "";
		return objeto.optString(clave, "");
	}

	/**
	 * false si la clave no existe, es null o no es un booleano.
	 */
	public static boolean JSONObjectGetBool(JSONObject objeto, String clave) {
		if (objeto == null || objeto.isNull(clave))
			return false;
		return objeto.optBoolean(clave, false);
	}

	public static int JSONObjectGetInt(JSONObject objeto, String clave) {
		if (objeto == null || objeto.isNull(clave))
			return 0;
		return objeto.optInt(clave, 0);
	}

	public static double JSONObjectGetDouble(JSONObject objeto, String clave) {
		if (objeto == null || objeto.isNull(clave))
			return 0;
		return objeto.optDouble(clave, 0);
	}

	public static float JSONObjectGetFloat(JSONObject objeto, String clave) {
		return (float) JSONObjectGetDouble(objeto, clave);
	}

	/**
	 * Un array vacío (nunca null) si la clave no existe o no es un array.
	 */
	public static JSONArray JSONObjectGetJsonArray(JSONObject objeto, String clave) {
		JSONArray array = objeto == null ? null : objeto.optJSONArray(clave);
		return array != null ? array : new JSONArray();
	}

	/**
	 * Cuerpo de la respuesta HTTP como texto UTF-8; "" si no se puede leer.
	 */
	public static String ObtenerResponseString(HttpResponse respuesta) {
		try {
			return EntityUtils.toString(respuesta.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.i("+++++", "+++++No se ha podido leer la respuesta: " + e.toString());
			return "";
		}
	}

	// endregion

	// region Textos

	public static boolean StringIsNullOrEmpty(String texto) {
		return texto == null || texto.isEmpty();
	}

	/**
	 * Primera letra en mayúscula; el resto se deja como está.
	 */
	public static String capitalize(String texto) {
		if (StringIsNullOrEmpty(texto))
			return texto;
		return texto.substring(0, 1).toUpperCase(ObtenerLocaleRegional()) + texto.substring(1);
	}

	/**
	 * Cada palabra con la primera letra en mayúscula y el resto en minúscula: "JUAN PÉREZ" da
	 * "Juan Pérez".
	 */
	public static String CapitalizarString(String texto) {
		if (texto == null)
			return "";
		Locale locale = ObtenerLocaleRegional();
		String[] palabras = texto.split(" ", -1);
		StringBuilder resultado = new StringBuilder();
		for (int i = 0; i < palabras.length; i++) {
			if (i > 0)
				resultado.append(" ");
			String palabra = palabras[i];
			if (!palabra.isEmpty())
				resultado.append(palabra.substring(0, 1).toUpperCase(locale)).append(palabra.substring(1).toLowerCase(locale));
		}
		return resultado.toString();
	}

	public static String ObtenerPrimerCampoSeparadoPor(String texto, String separador) {
		if (texto == null)
			return "";
		return texto.split(Pattern.quote(separador), -1)[0];
	}

	/**
	 * Primera palabra del texto, o el texto tal cual si no tiene espacios.
	 */
	public static String firstWordOrOriginal(String texto) {
		if (texto == null)
			return "";
		String limpio = texto.trim();
		int espacio = limpio.indexOf(' ');
		return espacio > 0 ? limpio.substring(0, espacio) : texto;
	}

	/**
	 * Quita espacios, saltos de línea y caracteres de control o invisibles. Nunca devuelve null, así
	 * que sirve para saber si un texto tiene contenido real.
	 */
	public static String QuitarTodosLosCaracteresRaros(String texto) {
		if (texto == null)
			return "";
		return texto.replaceAll("[\\s\\p{Cc}\\p{Cf}\\u00A0]", "");
	}

	/**
	 * Color "#RRGGBB" o "#AARRGGBB", el formato que acepta Color.parseColor.
	 */
	public static boolean isHexadecimal(String texto) {
		return texto != null && texto.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
	}

	public static boolean isNumeric(String texto) {
		return texto != null && texto.matches("-?\\d+");
	}

	/**
	 * Valor del campo estático "nombre" de la clase (por ejemplo R.drawable.class); 0 si no existe,
	 * que para setBackgroundResource significa sin fondo.
	 */
	public static int getResId(String nombre, Class<?> clase) {
		try {
			Field campo = clase.getDeclaredField(nombre);
			return campo.getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean esURLValida(String url) {
		return url != null && Patterns.WEB_URL.matcher(url).matches();
	}

	/**
	 * Las direcciones de pago que llevan el parámetro abrirFuera=true (o =1) se abren en el
	 * navegador; las demás en la propia aplicación.
	 */
	public static boolean ParsearUrlPagoDetectarSiAbrirFuera(String url) {
		if (url == null)
			return false;
		Uri uri = Uri.parse(url);
		if (uri.isOpaque())
			return false;
		for (String parametro : uri.getQueryParameterNames()) {
			if (parametro.equalsIgnoreCase("abrirFuera")) {
				String valor = uri.getQueryParameter(parametro);
				return valor != null && (valor.equalsIgnoreCase("true") || valor.equals("1"));
			}
		}
		return false;
	}

	/**
	 * Sexo de una partida ("mixto", "femenino", "masculino") en el idioma de la aplicación.
	 */
	public static String ObtenerSexoTraducido(String sexo, Context context) {
		if (sexo == null)
			return "";
		if (sexo.equalsIgnoreCase("mixto"))
			return context.getString(R.string.partidasTextoMixto);
		if (sexo.equalsIgnoreCase("femenino"))
			return context.getString(R.string.partidasTextoFemenino);
		if (sexo.equalsIgnoreCase("masculino"))
			return context.getString(R.string.partidasTextoMasculino);
		return sexo;
	}

	/**
	 * Inversa de ObtenerSexoTraducido: del texto mostrado a la clave del servidor.
	 */
	public static String ObtenerSexoSinTraducir(String sexoTraducido, Context context) {
		if (sexoTraducido == null)
			return "";
		if (sexoTraducido.equals(context.getString(R.string.partidasTextoMixto)))
			return "mixto";
		if (sexoTraducido.equals(context.getString(R.string.partidasTextoFemenino)))
			return "femenino";
		if (sexoTraducido.equals(context.getString(R.string.partidasTextoMasculino)))
			return "masculino";
		return sexoTraducido;
	}

	/**
	 * Índice (el de SeleccionarItemMenuLaterla) de la sección con ese nombre, sin distinguir
	 * mayúsculas; -1 si no hay ninguna.
	 */
	public static int indiceSeccionMenuLateralConNombre(String nombre) {
		if (nombre == null)
			return -1;
		String buscado = nombre.trim();
		for (Object[] seccion : SECCIONES_MENU_LATERAL) {
			if (((String) seccion[0]).equalsIgnoreCase(buscado))
				return (Integer) seccion[1];
		}
		return -1;
	}

	// endregion

	// region Precios, fechas y horas

	private static Locale ObtenerLocaleRegional() {
		String zona = DatosSesion.GetInternalizacion_Zona();
		if (StringIsNullOrEmpty(zona) || zona.contains("/"))
			return Locale.getDefault();
		return Locale.forLanguageTag(zona.replace('_', '-'));
	}

	private static String ObtenerFormatoFechaRegional() {
		String formato = DatosSesion.GetInternalizacion_FormatoFecha();
		return StringIsNullOrEmpty(formato) ? FORMATO_FECHA_NORMAL : formato;
	}

	private static String ObtenerFormatoHoraRegional() {
		return DatosSesion.GetInternalizacion_FormatoHora24() ? FORMATO_HORA_NORMAL : FORMATO_HORA_12;
	}

	/**
	 * Idioma para un formato: los formatos normales (los del servidor) siempre con cifras ASCII; los
	 * regionales con el idioma del centro (nombres de días y meses, am/pm).
	 */
	private static Locale LocaleDeFormato(String formato) {
		if (formato.equals(FORMATO_FECHA_NORMAL) || formato.equals(FORMATO_HORA_NORMAL)
				|| formato.equals(FORMATO_FECHA_FACEBOOK) || formato.equals(FORMATO_FECHA_NORMAL + " " + FORMATO_HORA_NORMAL))
			return Locale.US;
		return ObtenerLocaleRegional();
	}

	/**
	 * Lee el principio del texto con el formato dado (lo que sobra detrás, como una hora, se
	 * ignora); null si no se puede.
	 */
	private static Date ParsearFecha(String texto, String formato) {
		if (texto == null)
			return null;
		try {
			return new SimpleDateFormat(formato, LocaleDeFormato(formato)).parse(texto.trim());
		} catch (ParseException | IllegalArgumentException e) {
			return null;
		}
	}

	private static String FormatearFecha(Date fecha, String formato) {
		return new SimpleDateFormat(formato, LocaleDeFormato(formato)).format(fecha);
	}

	/**
	 * Inicio del día de la fecha dada.
	 */
	private static Calendar InicioDelDia(Date fecha) {
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(fecha);
		calendario.set(Calendar.HOUR_OF_DAY, 0);
		calendario.set(Calendar.MINUTE, 0);
		calendario.set(Calendar.SECOND, 0);
		calendario.set(Calendar.MILLISECOND, 0);
		return calendario;
	}

	/**
	 * Importe con los decimales, el símbolo de moneda y su posición configurados para el centro.
	 */
	public static String FormatearPrecioInternalizacion(double precio) {
		int decimales = Math.max(0, DatosSesion.GetInternalizacion_NumeroDecimalesMoneda());
		NumberFormat formato = NumberFormat.getNumberInstance(ObtenerLocaleRegional());
		formato.setMinimumFractionDigits(decimales);
		formato.setMaximumFractionDigits(decimales);
		String importe = formato.format(precio);

		String simbolo = DatosSesion.GetInternalizacion_SimboloMoneda();
		if (StringIsNullOrEmpty(simbolo))
			return importe;
		String posicion = DatosSesion.GetInternalizacion_PosicionMoneda();
		if (posicion != null && posicion.equalsIgnoreCase("inicio"))
			return simbolo + importe;
		return importe + " " + simbolo;
	}

	/**
	 * "dd/MM/yyyy" al formato de fecha del centro. Si no es una fecha se devuelve tal cual.
	 */
	public static String StringFechaNormalARegional(String fecha) {
		Date date = ParsearFecha(fecha, FORMATO_FECHA_NORMAL);
		if (date == null)
			return fecha == null ? "" : fecha;
		return FormatearFecha(date, ObtenerFormatoFechaRegional());
	}

	public static String StringFechaRegionalANormal(String fecha) {
		Date date = ParsearFecha(fecha, ObtenerFormatoFechaRegional());
		if (date == null)
			return fecha == null ? "" : fecha;
		return FormatearFecha(date, FORMATO_FECHA_NORMAL);
	}

	/**
	 * "HH:mm" al formato de hora del centro (24 h o 12 h con am/pm).
	 */
	public static String StringHoraNormalARegional(String hora) {
		Date date = ParsearFecha(hora, FORMATO_HORA_NORMAL);
		if (date == null)
			return hora == null ? "" : hora;
		return FormatearFecha(date, ObtenerFormatoHoraRegional());
	}

	public static String StringHoraRegionalANormal(String hora) {
		Date date = ParsearFecha(hora, ObtenerFormatoHoraRegional());
		if (date == null)
			date = ParsearFecha(hora, FORMATO_HORA_NORMAL);
		if (date == null)
			return hora == null ? "" : hora;
		return FormatearFecha(date, FORMATO_HORA_NORMAL);
	}

	/**
	 * "dd/MM/yyyy HH:mm" a fecha y hora regionales.
	 */
	public static String StringFechaCompletaNormalARegional(String fechaHora) {
		if (fechaHora == null)
			return "";
		String[] partes = fechaHora.trim().split(" +");
		String resultado = StringFechaNormalARegional(partes[0]);
		if (partes.length > 1)
			resultado = resultado + " " + StringHoraNormalARegional(partes[1]);
		return resultado;
	}

	/**
	 * Fecha de Facebook (MM/dd/yyyy) al formato regional.
	 */
	public static String StringFechaFacebookARegional(String fecha) {
		Date date = ParsearFecha(fecha, FORMATO_FECHA_FACEBOOK);
		if (date == null)
			return fecha == null ? "" : fecha;
		return FormatearFecha(date, ObtenerFormatoFechaRegional());
	}

	public static String StringFechaFacebookANormal(String fecha) {
		Date date = ParsearFecha(fecha, FORMATO_FECHA_FACEBOOK);
		if (date == null)
			return fecha == null ? "" : fecha;
		return FormatearFecha(date, FORMATO_FECHA_NORMAL);
	}

	/**
	 * Solo el nombre del día de la semana ("lunes").
	 */
	public static String StringFechaSoloDia(String fecha) {
		Date date = ParsearFecha(StringFechaSinDia(fecha), FORMATO_FECHA_NORMAL);
		if (date == null)
			return fecha == null ? "" : fecha;
		return FormatearFecha(date, "EEEE");
	}

	/**
	 * Día de la semana y fecha regional: "Lunes 12/05/2025".
	 */
	public static String StringFechaConDia(String fecha) {
		Date date = ParsearFecha(StringFechaSinDia(fecha), FORMATO_FECHA_NORMAL);
		if (date == null)
			return fecha == null ? "" : fecha;
		return capitalize(FormatearFecha(date, "EEEE")) + " " + FormatearFecha(date, ObtenerFormatoFechaRegional());
	}

	/**
	 * "dd/MM/yyyy HH:mm" como día de la semana, fecha y hora regionales.
	 */
	public static String StringFechaHoraConDia(String fechaHora) {
		if (fechaHora == null)
			return "";
		String[] partes = fechaHora.trim().split(" +");
		String resultado = StringFechaConDia(partes[0]);
		if (partes.length > 1)
			resultado = resultado + " " + StringHoraNormalARegional(partes[1]);
		return resultado;
	}

	/**
	 * Día y mes abreviado: "12 may".
	 */
	public static String StringFechaDiaYMes(String fecha) {
		Date date = ParsearFecha(StringFechaSinDia(fecha), FORMATO_FECHA_NORMAL);
		if (date == null)
			return fecha == null ? "" : fecha;
		return FormatearFecha(date, "d MMM").replace(".", "");
	}

	/**
	 * Deja solo la fecha dd/MM/yyyy de un texto que puede llevar delante el día de la semana
	 * ("Lunes 12/05/2025" da "12/05/2025").
	 */
	public static String StringFechaSinDia(String fecha) {
		if (fecha == null)
			return "";
		Matcher m = Pattern.compile("\\d{1,2}/\\d{1,2}/\\d{4}").matcher(fecha);
		return m.find() ? m.group() : fecha;
	}

	/**
	 * Hoy como dd/MM/yyyy.
	 */
	public static String ObtenerFechaActualFormatoNormal() {
		return FormatearFecha(new Date(), FORMATO_FECHA_NORMAL);
	}

	/**
	 * Ahora como "dd/MM/yyyy HH:mm".
	 */
	public static String ObtenerFechaActual() {
		return FormatearFecha(new Date(), FORMATO_FECHA_NORMAL + " " + FORMATO_HORA_NORMAL);
	}

	public static String FormateaHora(Date hora) {
		return FormatearFecha(hora, FORMATO_HORA_NORMAL);
	}

	public static Date StringToFechaDate(String fecha) {
		return ParsearFecha(fecha, FORMATO_FECHA_NORMAL);
	}

	public static Date StringToHoraDate(String hora) {
		return ParsearFecha(hora, FORMATO_HORA_NORMAL);
	}

	/**
	 * "dd/MM/yyyy HH:mm" a Date; null si no se puede leer.
	 */
	public static Date StringToFechaCompletaDate(String fechaHora) {
		return ParsearFecha(fechaHora, FORMATO_FECHA_NORMAL + " " + FORMATO_HORA_NORMAL);
	}

	/**
	 * Fecha en el formato JSON de WCF: "/Date(milisegundos+zona)/". null si la fecha es null.
	 */
	public static String DateToJsonDate(Date fecha) {
		if (fecha == null)
			return null;
		String zona = Config.GetZonaHoraria() == null ? "" : Config.GetZonaHoraria();
		return "/Date(" + fecha.getTime() + zona + ")/";
	}

	/**
	 * Inversa de DateToJsonDate; la zona que acompaña a los milisegundos no cambia el instante.
	 */
	public static Date JsonDateToDate(String jsonDate) {
		if (jsonDate == null)
			return null;
		Matcher m = Pattern.compile("Date\\((-?\\d+)").matcher(jsonDate);
		if (!m.find())
			return null;
		return new Date(Long.parseLong(m.group(1)));
	}

	/**
	 * true si la fecha (dd/MM/yyyy) es el mismo día que "fecha".
	 */
	public static boolean compararFechas(Date fecha, String strFecha) {
		Date date = ParsearFecha(StringFechaSinDia(strFecha), FORMATO_FECHA_NORMAL);
		if (fecha == null || date == null)
			return false;
		return InicioDelDia(fecha).equals(InicioDelDia(date));
	}

	/**
	 * Compara por días: negativo si "fecha" es anterior al día de strFecha, 0 el mismo día y
	 * positivo si es posterior. 0 si strFecha no es una fecha.
	 */
	public static int compararFechas2(Date fecha, String strFecha) {
		Date date = ParsearFecha(StringFechaSinDia(strFecha), FORMATO_FECHA_NORMAL);
		if (fecha == null || date == null)
			return 0;
		return InicioDelDia(fecha).compareTo(InicioDelDia(date));
	}

	/**
	 * true si el momento "dd/MM/yyyy HH:mm" ya ha pasado respecto a "fecha" (caducado).
	 */
	public static boolean compararFechasConHora(Date fecha, String strFechaHora) {
		Date date = StringToFechaCompletaDate(strFechaHora);
		return date != null && date.before(fecha);
	}

	/**
	 * true si la fecha es posterior a dentro de 7 días.
	 */
	public static boolean FechaPosteriorA7Dias(String strFecha) {
		Date date = ParsearFecha(StringFechaSinDia(strFecha), FORMATO_FECHA_NORMAL);
		if (date == null)
			return false;
		Calendar limite = InicioDelDia(new Date());
		limite.add(Calendar.DAY_OF_MONTH, 7);
		return InicioDelDia(date).after(limite);
	}

	public static boolean FechaAnteriorAHoy(String strFecha) {
		Date date = ParsearFecha(StringFechaSinDia(strFecha), FORMATO_FECHA_NORMAL);
		if (date == null)
			return false;
		return InicioDelDia(date).before(InicioDelDia(new Date()));
	}

	/**
	 * Para los cuadros de reservas: una entrada se muestra si su fecha y hora de inicio no han
	 * pasado. Si no trae fecha, o no se puede leer, se muestra.
	 */
	public static boolean debeAgregarEntrada(String fecha, String horaInicio) {
		if (StringIsNullOrEmpty(fecha))
			return true;
		Date inicio = StringToFechaCompletaDate(StringFechaSinDia(fecha) + " " + horaInicio);
		if (inicio == null)
			return true;
		return !inicio.before(new Date());
	}

	/**
	 * true si ahora es de noche (entre la puesta y la salida del sol) en esas coordenadas.
	 */
	public static boolean esNoche(Context context, float latitud, float longitud) {
		Calendar ahora = Calendar.getInstance();
		double horaLocal = ahora.get(Calendar.HOUR_OF_DAY) + ahora.get(Calendar.MINUTE) / 60.0;
		double zona = TimeZone.getDefault().getOffset(ahora.getTimeInMillis()) / 3600000.0;
		double g = 2 * Math.PI / 365 * (ahora.get(Calendar.DAY_OF_YEAR) - 1 + (horaLocal - 12) / 24);
		double ecuacionTiempo = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
				- 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
		double declinacion = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g)
				- 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
				- 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
		double lat = Math.toRadians(latitud);
		double cosAnguloHorario = Math.cos(Math.toRadians(90.833)) / (Math.cos(lat) * Math.cos(declinacion))
				- Math.tan(lat) * Math.tan(declinacion);
		if (cosAnguloHorario > 1)
			return true;   // el sol no sale
		if (cosAnguloHorario < -1)
			return false;  // el sol no se pone
		double anguloHorario = Math.toDegrees(Math.acos(cosAnguloHorario));
		double amanecer = (720 - 4 * (longitud + anguloHorario) - ecuacionTiempo) / 60 + zona;
		double anochecer = (720 - 4 * (longitud - anguloHorario) - ecuacionTiempo) / 60 + zona;
		return horaLocal < amanecer || horaLocal > anochecer;
	}

	// endregion

	// region Colores y medidas

	/**
	 * Color principal del tema del centro (Config.GetTema()): el atributo colorPrincipal del tema,
	 * o si no lo tiene su colorPrimary.
	 */
	public static int obtenerColorPrincipal(Context context) {
		Resources.Theme tema = context.getResources().newTheme();
		tema.applyStyle(Config.GetTema(), true);
		TypedValue valor = new TypedValue();
		if (tema.resolveAttribute(R.attr.colorPrincipal, valor, true) || tema.resolveAttribute(android.R.attr.colorPrimary, valor, true)) {
			if (valor.type >= TypedValue.TYPE_FIRST_COLOR_INT && valor.type <= TypedValue.TYPE_LAST_COLOR_INT)
				return valor.data;
			if (valor.resourceId != 0)
				return context.getResources().getColor(valor.resourceId, tema);
		}
		return context.getResources().getColor(R.color.colorPrincipalPorDefecto);
	}

	/**
	 * Aclara el color mezclándolo con blanco en la proporción "factor" (0 = igual, 1 = blanco) y le
	 * pone la opacidad "alpha" (0 a 1).
	 */
	public static int lightenColor(int color, float factor, float alpha) {
		int rojo = (int) (Color.red(color) + (255 - Color.red(color)) * factor);
		int verde = (int) (Color.green(color) + (255 - Color.green(color)) * factor);
		int azul = (int) (Color.blue(color) + (255 - Color.blue(color)) * factor);
		return Color.argb(Math.round(alpha * 255), rojo, verde, azul);
	}

	/**
	 * Color de la barra de estado; los iconos se ponen oscuros sobre colores claros.
	 */
	public static void cambiarColorStatusBar(Activity actividad, int color) {
		Window window = actividad.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(color);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = window.getDecorView();
			double luminosidad = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
			int flags = decor.getSystemUiVisibility();
			if (luminosidad > 0.6)
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			else
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decor.setSystemUiVisibility(flags);
		}
	}

	public static int convertToPixels(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int obtenerPixels(int dp, Context context) {
		return convertToPixels(context, dp);
	}

	/**
	 * Da a la lista la altura de todas sus filas, para que dentro de un ScrollView no tenga scroll
	 * propio.
	 */
	public static void ajustarAlturaListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int anchoSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int alto = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			alto += AltoFila(adapter.getView(i, null, listView), anchoSpec);
		}
		ViewGroup.LayoutParams parametros = listView.getLayoutParams();
		parametros.height = alto + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(parametros);
		listView.requestLayout();
	}

	private static int AltoFila(View fila, int anchoSpec) {
		if (fila.getLayoutParams() == null)
			fila.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		fila.measure(anchoSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return fila.getMeasuredHeight();
	}

	/**
	 * Altura de la lista de enlaces de la pantalla principal: cada enlace ocupa su alto (en dp), y
	 * los que no lo indican lo que mida su fila.
	 */
	public static void hacerQueSeVeantodosLosElementosDeListViewEnFuncionDeLosEnlaces(ListView listView, List<RegistroListadoEnlaceMenuPrincipal> enlaces, Activity actividad) {
		ListAdapter adapter = listView.getAdapter();
		int anchoSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int alto = 0;
		for (int i = 0; i < enlaces.size(); i++) {
			if (enlaces.get(i).getAlto() > 0)
				alto += convertToPixels(actividad, enlaces.get(i).getAlto());
			else if (adapter != null && i < adapter.getCount())
				alto += AltoFila(adapter.getView(i, null, listView), anchoSpec);
		}
		ViewGroup.LayoutParams parametros = listView.getLayoutParams();
		parametros.height = alto + listView.getDividerHeight() * Math.max(0, enlaces.size() - 1);
		listView.setLayoutParams(parametros);
		listView.requestLayout();
	}

	/**
	 * Desplaza el scroll para que el hijo "indice" del contenedor quede centrado.
	 */
	public static void scrollToSelectedItem(final HorizontalScrollView scrollView, final ViewGroup contenedor, final int indice) {
		if (scrollView == null || contenedor == null)
			return;
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				if (indice < 0 || indice >= contenedor.getChildCount())
					return;
				View hijo = contenedor.getChildAt(indice);
				scrollView.smoothScrollTo(Math.max(0, hijo.getLeft() - (scrollView.getWidth() - hijo.getWidth()) / 2), 0);
			}
		});
	}

	// endregion

	// region Selectores horizontales (fechas, duraciones, horas, tipos de pista)

	private interface OnChipSeleccionado {
		void onChipSeleccionado(int indice);
	}

	/**
	 * Rellena el LinearLayout con un botón por texto. El seleccionado va con el color principal de
	 * fondo; al pulsar uno habilitado pasa a ser el seleccionado y se avisa con su índice.
	 */
	private static void CargarChipsEnLinearLayout(Activity actividad, int idLinearLayout, List<String> textos, List<Boolean> habilitados, int indiceSeleccionado, int anchoDp, final OnChipSeleccionado listener) {
		final LinearLayout linearLayout = (LinearLayout) actividad.findViewById(idLinearLayout);
		if (linearLayout == null)
			return;
		linearLayout.removeAllViews();
		final int color = obtenerColorPrincipal(actividad);
		int margen = obtenerPixels(4, actividad);

		for (int i = 0; i < textos.size(); i++) {
			final int indice = i;
			TextView chip = new TextView(actividad);
			chip.setText(textos.get(i));
			chip.setGravity(Gravity.CENTER);
			chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			chip.setPadding(margen * 3, margen * 2, margen * 3, margen * 2);
			boolean habilitado = habilitados == null || habilitados.get(i);
			chip.setEnabled(habilitado);
			chip.setAlpha(habilitado ? 1f : 0.4f);
			PintarChip(chip, i == indiceSeleccionado, color, actividad);

			LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(
					anchoDp > 0 ? obtenerPixels(anchoDp, actividad) : ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			parametros.setMargins(margen, margen, margen, margen);
			linearLayout.addView(chip, parametros);

			chip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < linearLayout.getChildCount(); j++) {
						PintarChip((TextView) linearLayout.getChildAt(j), j == indice, color, v.getContext());
					}
					listener.onChipSeleccionado(indice);
				}
			});
		}
	}

	private static void PintarChip(TextView chip, boolean seleccionado, int color, Context context) {
		GradientDrawable fondo = new GradientDrawable();
		fondo.setCornerRadius(obtenerPixels(8, context));
		fondo.setStroke(obtenerPixels(1, context), color);
		fondo.setColor(seleccionado ? color : Color.WHITE);
		chip.setBackground(fondo);
		chip.setTextColor(seleccionado ? Color.WHITE : color);
	}

	/**
	 * Texto de un botón de fecha: día de la semana (entero o abreviado) y debajo día y mes.
	 */
	private static String TextoChipFecha(String fecha, boolean nombreDiaCompleto) {
		Date date = ParsearFecha(StringFechaSinDia(fecha), FORMATO_FECHA_NORMAL);
		if (date == null)
			return fecha;
		String dia = FormatearFecha(date, nombreDiaCompleto ? "EEEE" : "EEE").replace(".", "");
		return capitalize(dia) + "\n" + StringFechaDiaYMes(fecha);
	}

	/**
	 * Fechas en el LinearLayout; al pulsar una se llama a actividad.itemLinearLayoutHorizontalSelected(tipo, índice).
	 */
	public static void CargarFechasEnLinearLayoutHorizontalmente(List<String> fechas, int idLinearLayout, final Actividad actividad, final int tipo, int indiceSeleccionado, boolean nombreDiaCompleto) {
		List<String> textos = new ArrayList<String>();
		for (String fecha : fechas)
			textos.add(TextoChipFecha(fecha, nombreDiaCompleto));
		CargarChipsEnLinearLayout(actividad, idLinearLayout, textos, null, indiceSeleccionado, 0, new OnChipSeleccionado() {
			@Override
			public void onChipSeleccionado(int indice) {
				actividad.itemLinearLayoutHorizontalSelected(tipo, indice);
			}
		});
	}

	/**
	 * Como CargarFechasEnLinearLayoutHorizontalmente, con botones de ancho fijo (dp). Al pulsar se
	 * llama a actividad.itemLinearLayoutHorizontalSelectedFechaTipoHome(índice, tipoPista); "tipo"
	 * no se usa.
	 */
	public static void CargarFechasEnLinearLayoutHorizontalmenteConWidth(final FichaTipoPista tipoPista, List<String> fechas, int idLinearLayout, final ActividadReservas actividad, int tipo, int indiceSeleccionado, boolean nombreDiaCompleto, int anchoDp) {
		List<String> textos = new ArrayList<String>();
		for (String fecha : fechas)
			textos.add(TextoChipFecha(fecha, nombreDiaCompleto));
		CargarChipsEnLinearLayout(actividad, idLinearLayout, textos, null, indiceSeleccionado, anchoDp, new OnChipSeleccionado() {
			@Override
			public void onChipSeleccionado(int indice) {
				actividad.itemLinearLayoutHorizontalSelectedFechaTipoHome(indice, tipoPista);
			}
		});
	}

	/**
	 * Duraciones en minutos.
	 */
	public static void CargarDuracionesEnLinearLayoutHorizontalmente(List<String> duraciones, int idLinearLayout, final Actividad actividad, final int tipo, int indiceSeleccionado) {
		List<String> textos = new ArrayList<String>();
		for (String duracion : duraciones)
			textos.add(duracion.trim() + " " + actividad.getString(R.string.textoMinutos));
		CargarChipsEnLinearLayout(actividad, idLinearLayout, textos, null, indiceSeleccionado, 0, new OnChipSeleccionado() {
			@Override
			public void onChipSeleccionado(int indice) {
				actividad.itemLinearLayoutHorizontalSelected(tipo, indice);
			}
		});
	}

	/**
	 * Horas en formato regional; las no disponibles salen atenuadas y no se pueden pulsar.
	 */
	public static void CargarHorasEnLinearLayoutHorizontalmente(List<RegistroListadoHorarioDisponible> horas, int idLinearLayout, final Actividad actividad, final int tipo, int indiceSeleccionado) {
		List<String> textos = new ArrayList<String>();
		List<Boolean> habilitados = new ArrayList<Boolean>();
		for (RegistroListadoHorarioDisponible hora : horas) {
			textos.add(StringHoraNormalARegional(hora.getHora()));
			habilitados.add(hora.isDisponible());
		}
		CargarChipsEnLinearLayout(actividad, idLinearLayout, textos, habilitados, indiceSeleccionado, 0, new OnChipSeleccionado() {
			@Override
			public void onChipSeleccionado(int indice) {
				actividad.itemLinearLayoutHorizontalSelected(tipo, indice);
			}
		});
	}

	/**
	 * Tipos de pista (cuadros, deportes...); al pulsar se llama a actividad.OnPistaSelectedEnCuadro.
	 */
	public static void CargarTiposPistaEnLinearLayoutHorizontalmente(final FichaTipoPista[] tiposPista, int idLinearLayout, final ActividadReservas actividad, int indiceSeleccionado) {
		List<String> textos = new ArrayList<String>();
		for (FichaTipoPista tipoPista : tiposPista)
			textos.add(tipoPista.GetNombre());
		CargarChipsEnLinearLayout(actividad, idLinearLayout, textos, null, indiceSeleccionado, 0, new OnChipSeleccionado() {
			@Override
			public void onChipSeleccionado(int indice) {
				actividad.OnPistaSelectedEnCuadro(tiposPista, indice);
			}
		});
	}

	// endregion

	// region Imágenes

	/**
	 * Descarga la imagen de una dirección; null si falla.
	 */
	private static Bitmap DescargarBitmapDeUrl(String url) throws Exception {
		HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
		conexion.setConnectTimeout(Config.GetTiempoEspera() * 1000);
		conexion.setReadTimeout(Config.GetTiempoEspera() * 1000);
		try {
			InputStream entrada = conexion.getInputStream();
			Bitmap imagen = BitmapFactory.decodeStream(entrada);
			entrada.close();
			return imagen;
		} finally {
			conexion.disconnect();
		}
	}

	/**
	 * Imagen del servidor por su id (dirección con ServicioClub.ObtenerUriImagen), guardada en la
	 * caché. Se llama fuera del hilo principal.
	 */
	private static Bitmap ObtenerImagenPorId(int idImagen, Context context) throws Exception {
		Bitmap imagen = cacheImagenes.get(idImagen);
		if (imagen == null) {
			String uri = ServicioClub.ObtenerUriImagen(idImagen, context);
			imagen = DescargarBitmapDeUrl(uri);
			if (imagen != null)
				cacheImagenes.put(idImagen, imagen);
		}
		return imagen;
	}

	/**
	 * Descarga en segundo plano la imagen idImagen y la pone en el ImageView (si entretanto no se le
	 * ha pedido otra). Luego avisa al listener, si lo hay.
	 */
	private static class CargarImagenPorId extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView imageView;
		private final int idImagen;
		private final Context context;
		private final OnImagenDescargadaListener listener;

		CargarImagenPorId(ImageView imageView, int idImagen, Context context, OnImagenDescargadaListener listener) {
			this.imageView = imageView;
			this.idImagen = idImagen;
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				return ObtenerImagenPorId(idImagen, context);
			} catch (Exception e) {
				Log.i("+++++", "+++++No se ha podido descargar la imagen " + idImagen + ": " + e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap imagen) {
			if (imagen == null)
				return;
			if (imageView != null && Integer.valueOf(idImagen).equals(imageView.getTag(R.id.utilsIdImagenDescargada)))
				imageView.setImageBitmap(imagen);
			if (listener != null)
				listener.onImagenDescargada(imagen);
		}
	}

	private static void DescargarImagenEnImageView(ImageView imageView, int idImagen, Context context, OnImagenDescargadaListener listener) {
		// La marca evita que una descarga anterior, que llegue tarde, sustituya a esta imagen.
		imageView.setTag(R.id.utilsIdImagenDescargada, idImagen > 0 ? Integer.valueOf(idImagen) : null);
		if (idImagen <= 0)
			return;
		Bitmap enCache = cacheImagenes.get(idImagen);
		if (enCache != null) {
			imageView.setImageBitmap(enCache);
			if (listener != null)
				listener.onImagenDescargada(enCache);
			return;
		}
		new CargarImagenPorId(imageView, idImagen, context, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static void DescargarImagen(ImageView imageView, int idImagen, Context context) {
		DescargarImagenEnImageView(imageView, idImagen, context, null);
	}

	public static void DescargarImagenConDelegado(ImageView imageView, int idImagen, Context context, OnImagenDescargadaListener listener) {
		DescargarImagenEnImageView(imageView, idImagen, context, listener);
	}

	/**
	 * Como DescargarImagen; además al pulsar la imagen se abre a pantalla completa.
	 */
	public static void DescargarImagenConVisualizacionAmpliada(ImageView imageView, final int idImagen, Context context) {
		DescargarImagenEnImageView(imageView, idImagen, context, null);
		if (idImagen <= 0)
			return;
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ActividadVisorImagen.class);
				intent.putExtra("IdImagen", idImagen);
				if (!(v.getContext() instanceof Activity))
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Foto de un usuario: primero el avatar con sus iniciales y, si tiene foto, la foto cuando llega.
	 */
	public static void DescargarImagenUsuario(String nombre, ImageView imageView, int idImagen, Context context) {
		imageView.setImageBitmap(ObtenerAvatar(context, nombre));
		DescargarImagenEnImageView(imageView, idImagen, context, null);
	}

	/**
	 * Descarga síncrona (para hilos de fondo) de la imagen idImagen ajustada a ancho x alto sin
	 * deformarla; null si no hay imagen o falla.
	 */
	public static Bitmap ObtenerImagenFromConfig(Context context, int idImagen, int ancho, int alto) {
		if (idImagen <= 0)
			return null;
		try {
			Bitmap imagen = ObtenerImagenPorId(idImagen, context);
			if (imagen == null)
				return null;
			float escala = Math.min((float) ancho / imagen.getWidth(), (float) alto / imagen.getHeight());
			return Bitmap.createScaledBitmap(imagen, Math.max(1, Math.round(imagen.getWidth() * escala)), Math.max(1, Math.round(imagen.getHeight() * escala)), true);
		} catch (Exception e) {
			Log.i("+++++", "+++++No se ha podido obtener la imagen " + idImagen + ": " + e.toString());
			return null;
		}
	}

	/**
	 * Descarga una dirección cualquiera como imagen y avisa en el hilo principal.
	 */
	public static void descargarImagenDeLaWeb(Activity actividad, final String url, final OnImageDownloadedListener listener) {
		new AsyncTask<Void, Void, Bitmap>() {
			private Exception error;

			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					Bitmap imagen = DescargarBitmapDeUrl(url);
					if (imagen == null)
						error = new Exception("No es una imagen: " + url);
					return imagen;
				} catch (Exception e) {
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap imagen) {
				if (imagen != null)
					listener.onImageDownloaded(imagen);
				else
					listener.onImageDownloadFailed(error);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Descarga la imagen de la dirección y la entrega al delegado (con id 0; null si falla).
	 */
	public static class CargarImagenURL extends AsyncTask<Void, Void, Bitmap> {
		private final Context context;
		private final String urlImagen;
		private final OnImagenCargadaListener delegado;

		public CargarImagenURL(Context context, String urlImagen, OnImagenCargadaListener delegado) {
			this.context = context;
			this.urlImagen = urlImagen;
			this.delegado = delegado;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				return DescargarBitmapDeUrl(urlImagen);
			} catch (Exception e) {
				Log.i("+++++", "+++++No se ha podido descargar " + urlImagen + ": " + e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap imagen) {
			if (delegado != null)
				delegado.onImagenCargada(new ImagenCargadaEventArgs(0, imagen));
		}
	}

	/**
	 * Obtiene la dirección de la imagen idImagen y se la pasa al listener ("" si falla).
	 */
	public static class CargarObtenerUriImagen extends AsyncTask<Void, Void, String> {
		private final Context context;
		private final int idImagen;
		private final OnObtenerUriImagenListener listener;

		public CargarObtenerUriImagen(Context context, int idImagen, OnObtenerUriImagenListener listener) {
			this.context = context;
			this.idImagen = idImagen;
			this.listener = listener;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return ServicioClub.ObtenerUriImagen(idImagen, context);
			} catch (Excepcion e) {
				return "";
			}
		}

		@Override
		protected void onPostExecute(String uri) {
			listener.onUrlObtenida(uri);
		}
	}

	/**
	 * Obtiene la dirección de descarga del fichero y se la pasa al listener ("" si falla).
	 */
	public static class CargarObtenerUriFichero extends AsyncTask<Void, Void, String> {
		private final Context context;
		private final int idFichero;
		private final OnObtenerUriFicheroListener listener;

		public CargarObtenerUriFichero(Context context, int idFichero, OnObtenerUriFicheroListener listener) {
			this.context = context;
			this.idFichero = idFichero;
			this.listener = listener;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return ServicioClub.ObtenerUriFichero(idFichero, context);
			} catch (Excepcion e) {
				return "";
			}
		}

		@Override
		protected void onPostExecute(String uri) {
			listener.onUrlObtenida(uri);
		}
	}

	/**
	 * Avatar para quien no tiene foto: sus iniciales sobre un círculo del color principal.
	 */
	public static Bitmap ObtenerAvatar(Context context, String nombre) {
		int lado = 200;
		Bitmap avatar = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(avatar);
		Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
		pincel.setColor(obtenerColorPrincipal(context));
		canvas.drawCircle(lado / 2f, lado / 2f, lado / 2f, pincel);

		StringBuilder iniciales = new StringBuilder();
		if (nombre != null) {
			for (String palabra : nombre.trim().split("\\s+")) {
				if (!palabra.isEmpty() && iniciales.length() < 2)
					iniciales.append(palabra.substring(0, 1).toUpperCase(ObtenerLocaleRegional()));
			}
		}
		pincel.setColor(Color.WHITE);
		pincel.setTextSize(lado * 0.4f);
		pincel.setFakeBoldText(true);
		pincel.setTextAlign(Paint.Align.CENTER);
		Rect limites = new Rect();
		pincel.getTextBounds(iniciales.toString(), 0, iniciales.length(), limites);
		canvas.drawText(iniciales.toString(), lado / 2f, lado / 2f + limites.height() / 2f, pincel);
		return avatar;
	}

	/**
	 * La imagen recortada en un círculo.
	 */
	private static Bitmap RecortarEnCirculo(Bitmap imagen) {
		int lado = Math.min(imagen.getWidth(), imagen.getHeight());
		Bitmap resultado = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultado);
		Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(lado / 2f, lado / 2f, lado / 2f, pincel);
		pincel.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int x = (imagen.getWidth() - lado) / 2;
		int y = (imagen.getHeight() - lado) / 2;
		canvas.drawBitmap(imagen, new Rect(x, y, x + lado, y + lado), new Rect(0, 0, lado, lado), pincel);
		return resultado;
	}

	/**
	 * Pestaña de perfil del menú inferior guardada en la sesión.
	 */
	public static void CambiarImagenTituloTabPerfil(Activity actividad) {
		CambiarImagenTituloTabPerfil(actividad, DatosSesion.getMenuItemPErfil());
	}

	/**
	 * Pone en la pestaña de perfil la foto del usuario seleccionado (o su avatar mientras llega o si
	 * no tiene) y, si el centro no ha dado un texto para esa pestaña, su nombre de pila.
	 */
	public static void CambiarImagenTituloTabPerfil(final Context context, final MenuItem item) {
		if (item == null)
			return;
		final Resources recursos = context.getResources();
		item.setIcon(new BitmapDrawable(recursos, ObtenerAvatar(context, DatosSesion.GetNombreUsuarioSeleccionado())));

		if (StringIsNullOrEmpty(TextoConfiguradoTabPerfil()))
			item.setTitle(ObtenerPrimerCampoSeparadoPor(CapitalizarString(DatosSesion.GetNombreUsuarioSeleccionado()), " "));

		final int idImagen = DatosSesion.GetImagenIdClienteSeleccionado();
		if (idImagen <= 0)
			return;
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					return ObtenerImagenPorId(idImagen, context);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap imagen) {
				if (imagen != null && idImagen == DatosSesion.GetImagenIdClienteSeleccionado())
					item.setIcon(new BitmapDrawable(recursos, RecortarEnCirculo(imagen)));
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Texto que el centro ha dado a la pestaña "perfil" del menú inferior ("" o null si ninguno).
	 */
	private static String TextoConfiguradoTabPerfil() {
		String[] enlaces = {DatosSesion.getMenuInferior_Enlace1(), DatosSesion.getMenuInferior_Enlace2(), DatosSesion.getMenuInferior_Enlace3(), DatosSesion.getMenuInferior_Enlace4(), DatosSesion.getMenuInferior_Enlace5()};
		String[] textos = {DatosSesion.getMenuInferior_Enlace1Texto(), DatosSesion.getMenuInferior_Enlace2Texto(), DatosSesion.getMenuInferior_Enlace3Texto(), DatosSesion.getMenuInferior_Enlace4Texto(), DatosSesion.getMenuInferior_Enlace5Texto()};
		for (int i = 0; i < enlaces.length; i++) {
			if ("perfil".equalsIgnoreCase(enlaces[i]))
				return textos[i];
		}
		return "";
	}

	/**
	 * La imagen reducida con "escala" y difuminada con un radio de "radio" píxeles (dos pasadas de
	 * media, horizontal y vertical).
	 */
	public static Bitmap fastblur(Bitmap original, float escala, int radio) {
		int ancho = Math.max(1, Math.round(original.getWidth() * escala));
		int alto = Math.max(1, Math.round(original.getHeight() * escala));
		Bitmap reducida = Bitmap.createScaledBitmap(original, ancho, alto, false);
		if (radio < 1)
			return reducida;

		int[] pixeles = new int[ancho * alto];
		reducida.getPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
		int[] auxiliar = new int[ancho * alto];
		DifuminarLinea(pixeles, auxiliar, ancho, alto, radio, 1, ancho);
		DifuminarLinea(auxiliar, pixeles, alto, ancho, radio, ancho, 1);

		Bitmap resultado = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
		resultado.setPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
		return resultado;
	}

	/**
	 * Media móvil de cada línea: "longitud" píxeles separados "paso", y "lineas" líneas separadas
	 * "salto".
	 */
	private static void DifuminarLinea(int[] origen, int[] destino, int longitud, int lineas, int radio, int paso, int salto) {
		for (int linea = 0; linea < lineas; linea++) {
			int inicio = linea * salto;
			for (int i = 0; i < longitud; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radio); k <= Math.min(longitud - 1, i + radio); k++) {
					int p = origen[inicio + k * paso];
					a += (p >>> 24);
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				destino[inicio + i * paso] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}

	/**
	 * La imagen escalada para que su lado mayor mida ladoMaximo, sin deformarla.
	 */
	public static Bitmap resizeImageWithAspectRatio(Bitmap imagen, int ladoMaximo) {
		float escala = (float) ladoMaximo / Math.max(imagen.getWidth(), imagen.getHeight());
		int ancho = Math.max(1, Math.round(imagen.getWidth() * escala));
		int alto = Math.max(1, Math.round(imagen.getHeight() * escala));
		return Bitmap.createScaledBitmap(imagen, ancho, alto, true);
	}

	// endregion

	// region Permisos

	private static String PermisoAlmacenamiento() {
		return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	/**
	 * Permiso de lectura de imágenes (PackageManager.PERMISSION_GRANTED si está concedido).
	 */
	public static int checkSelfPermissionStotage(Activity actividad) {
		return ContextCompat.checkSelfPermission(actividad, PermisoAlmacenamiento());
	}

	public static void requestPermissionsStorage(Activity actividad, int codigoPeticion) {
		ActivityCompat.requestPermissions(actividad, new String[]{PermisoAlmacenamiento()}, codigoPeticion);
	}

	// endregion

	// region Preferencias y sesión

	/**
	 * Centro elegido en las instalaciones multicentro; 0 si ninguno.
	 */
	public static int obtenerSelectedvenueid(Context context) {
		return context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getInt(CLAVE_CENTRO_SELECCIONADO, 0);
	}

	public static void setSelectedvenueid(Context context, int idCentro) {
		context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit().putInt(CLAVE_CENTRO_SELECCIONADO, idCentro).apply();
	}

	/**
	 * Indica si la marca "clave" (por ejemplo un tutorial ya visto) está guardada. La primera vez
	 * devuelve false y la guarda, así que las siguientes devuelve true.
	 */
	public static boolean estaActivoUnLateralEnSharedPreferences(String clave, Context context) {
		SharedPreferences preferencias = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		boolean activo = preferencias.getBoolean(clave, false);
		if (!activo)
			preferencias.edit().putBoolean(clave, true).apply();
		return activo;
	}

	/**
	 * Guarda el nuevo identificador de notificaciones del dispositivo y, con un usuario identificado,
	 * se lo comunica al servidor en segundo plano.
	 */
	public static void ActualizarIdDispositivo(final String nuevoId, final Context context) {
		SharedPreferences preferencias = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		final String idAnterior = preferencias.getString(CLAVE_ID_DISPOSITIVO, "");
		preferencias.edit().putString(CLAVE_ID_DISPOSITIVO, nuevoId).apply();
		DatosSesion.SetId_Dispositivo(nuevoId);

		final String usuario = DatosSesion.GetCodCliente();
		if (StringIsNullOrEmpty(usuario) || nuevoId == null || nuevoId.equals(idAnterior))
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ServicioCuenta.ActualizarInfoDispositivo(usuario, Config.GetGuid(), idAnterior, nuevoId, "android", Build.VERSION.RELEASE, context);
				} catch (Excepcion e) {
					Log.i("+++++", "+++++No se ha podido actualizar el dispositivo: " + e.getError());
				}
			}
		}).start();
	}

	/**
	 * true si la pantalla principal tiene secciones que se recargan con la configuración del
	 * centro (enlaces, actividades o partidas).
	 */
	public static boolean haySeccionesParaActualizarConfigCentro() {
		ConfiguracionPantallaPrincipal configuracion = DatosSesion.GetConfiguracionPantallaPrincipal();
		return configuracion != null && (configuracion.isMostrar_SeccionEnlaces()
				|| configuracion.isMostrar_SeccionActividades() || configuracion.isMostrar_SeccionPlay());
	}

	/**
	 * Compara la pantalla principal de la configuración recibida con la que hay en la sesión:
	 * secciones visibles, fondo, enlaces, actividades (con sus huecos), partidas (con sus huecos),
	 * noticias y slider.
	 */
	public static boolean comprobarSiHaCambiadoLaConfiguracionDelCentro(RespuestaObtenerConfiguracionCentro respuesta) {
		ConfiguracionPantallaPrincipal actual = DatosSesion.GetConfiguracionPantallaPrincipal();
		ConfiguracionPantallaPrincipal nueva = respuesta.GetConfiguracionPantallaPrincipal();
		if (actual == null || nueva == null)
			return actual != nueva;
		return !FirmaPantallaPrincipal(actual).equals(FirmaPantallaPrincipal(nueva));
	}

	private static String FirmaPantallaPrincipal(ConfiguracionPantallaPrincipal c) {
		StringBuilder firma = new StringBuilder();
		firma.append(c.isMostrar_Slider()).append(c.isMostrar_SeccionPlay()).append(c.isMostrar_SeccionNoticias())
				.append(c.isMostrar_SeccionActividades()).append(c.isMostrar_Fondo()).append(c.isMostrar_SeccionContacto())
				.append(c.isMostrar_SeccionRanking()).append(c.isMostrar_SeccionCampeonatos()).append(c.isMostrar_SeccionEnlaces())
				.append(c.isMostrar_SeccionSeleccionCentro()).append('|').append(c.getId_Imagen_Fondo());
		firma.append("|S").append(c.getArraySlider() == null ? -1 : c.getArraySlider().size());
		if (c.getEnlaces() != null) {
			for (RegistroListadoEnlaceMenuPrincipal e : c.getEnlaces())
				firma.append("|E").append(e.getTipo()).append(',').append(e.getUrl()).append(',').append(e.getTexto()).append(',').append(e.getId_Imagen()).append(',').append(e.getAlto());
		}
		if (c.getActividades() != null) {
			for (RegistroActividadHome a : c.getActividades())
				firma.append("|A").append(a.GetId_Programacion()).append(',').append(a.GetId_Reserva()).append(',').append(a.GetFecha()).append(',').append(a.getNumeroHuecosDisponibles());
		}
		if (c.getPartidas() != null) {
			for (RegistroPartidaHome p : c.getPartidas())
				firma.append("|P").append(p.GetId_Partida()).append(',').append(p.GetStrFecha()).append(',').append(p.GetNumeroHuecosDisponibles());
		}
		if (c.getActualidad() != null) {
			for (RegistroActualidadHome n : c.getActualidad())
				firma.append("|N").append(n.GetId_Noticia()).append(',').append(n.GetFecha());
		}
		return firma.toString();
	}

	// endregion

	// region Alertas guardadas (tabla alert)

	private static String Texto(String texto) {
		return texto == null ? "" : texto;
	}

	/**
	 * Alertas del centro actual (Config.GetGuid()), de la más reciente a la más antigua.
	 */
	public static List<Alerta> ObtenerAlertasDeBD(Context context) {
		List<Alerta> alertas = new ArrayList<Alerta>();
		AdminSQLiteAlertas admin = new AdminSQLiteAlertas(context, NOMBRE_BD_ALERTAS, null, 1);
		SQLiteDatabase db = admin.getReadableDatabase();
		Cursor fila = db.rawQuery(
				"select messageid, alert, titulo, messagecontent, messagetype, idpartida, fecha, guid from alert where guid = ? order by id_alerta desc",
				new String[]{Config.GetGuid()});
		while (fila.moveToNext()) {
			alertas.add(new Alerta(fila.getString(0), fila.getString(1), fila.getString(2), fila.getString(3),
					fila.getString(4), fila.getString(5), fila.getString(6), fila.getString(7)));
		}
		fila.close();
		db.close();
		return alertas;
	}

	/**
	 * Guarda la alerta si no está ya (mismo guid y messageid), como hace FcmBroadcastReceiver con
	 * las notificaciones. Sin fecha se guarda la actual.
	 */
	public static void GuardarAlertaEnBD(Alerta alerta, Context context) {
		String guid = Texto(alerta.GetGuid()).toLowerCase();
		String messageid = Texto(alerta.GetIdAlerta());
		AdminSQLiteAlertas admin = new AdminSQLiteAlertas(context, NOMBRE_BD_ALERTAS, null, 1);
		SQLiteDatabase db = admin.getWritableDatabase();
		Cursor fila = db.rawQuery("select id_alerta from alert where guid = ? and messageid = ?", new String[]{guid, messageid});
		if (fila.getCount() == 0) {
			ContentValues registro = new ContentValues();
			registro.put("messageid", messageid);
			registro.put("alert", alerta.GetAlert());
			registro.put("titulo", alerta.GetTitulo());
			registro.put("messagecontent", alerta.GetMessageContent());
			registro.put("messagetype", alerta.GetMessageType());
			registro.put("idpartida", alerta.GetIdPartida());
			registro.put("fecha", StringIsNullOrEmpty(alerta.GetFecha()) ? ObtenerFechaActual() : alerta.GetFecha());
			registro.put("guid", guid);
			db.insert("alert", null, registro);
		}
		fila.close();
		db.close();
	}

	// endregion
}
