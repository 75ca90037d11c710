/*
 * Shared table of int error codes, grouped by numeric range. The low codes and the 800s and 900s
 * cover general and connection cases. Areas then use their own hundreds: 100s, 200s, 300s, 400s,
 * 500s and 600s, with 1002 standing apart. Every value is distinct, so the constants can serve as
 * case labels in one switch.
 */
package es.caldevo.matchpoint.utils;

public class CodigosError {
	/**
	 * These are compile-time constants that Java inlines into the classes that use them. Changing
	 * a value only takes effect after those classes are recompiled.
	 */
	public static final int ERROR_UNDEFINED = 1;
	public static final int ERROR_CONNECTION = 2;
	public static final int ERROR_TIMEOUT = 3;
	/**
	 * The 900 group is not in numeric order: 901 comes before 900. Add new codes by value, not by
	 * position.
	 */
	public static final int ERROR_WRONG_STATUS_CODE = 901;
	public static final int ERROR_DEAUTH = 900;
	public static final int ERROR_BAD_LOGIN = 903;
	/**
	 * 804 and 801 sit between the 900s, so the 800 group is spread out; check for clashes before
	 * reusing either value.
	 */
	public static final int ERROR_CLIENTE_EXISTE = 804;
	public static final int ERROR_PETITION = 902;	
	public static final int ERROR_CLIENTE_DUPLICADO = 801;
	
	public static final int ERROR_CARGAR_ACTUALIDAD = 100;
	public static final int ERROR_CARGAR_NOTICIA = 101;
	public static final int ERROR_CARGAR_CAMPEONATOS = 102;
	public static final int ERROR_CARGAR_CAMPEONATO = 103;
	public static final int ERROR_CARGAR_NIVELES = 104;
	public static final int ERROR_CARGAR_POSICIONES = 105;
	public static final int ERROR_CARGAR_CONFIGURACION_CENTRO = 106;
	public static final int ERROR_CARGAR_DATOS_CENTRO = 107;
	public static final int ERROR_CARGAR_PARAMETROS_BUSQUEDA = 108;
	
	public static final int ERROR_CARGAR_PARAMETROS_RESERVAS = 201;
	public static final int ERROR_CARGAR_RESERVAS = 202;
	public static final int ERROR_CARGAR_INFORMACION_PISTA = 203;
	public static final int ERROR_RESERVAR_PISTA = 204;
	public static final int ERROR_PISTA_OCUPADA = 205;

	public static final int ERROR_CARGAR_PARAMETROS_PARTIDAS = 301;
	public static final int ERROR_CARGAR_PARTIDAS = 302;
	public static final int ERROR_CARGAR_PARTIDA = 303;
	public static final int ERROR_APUNTARSE_A_PARTIDA = 305;
	public static final int ERROR_APUNTARSE_A_LISTA_DE_ESPERA = 306;
	public static final int ERROR_BORRARSE_DE_LISTA_DE_ESPERA = 307;
	public static final int ERROR_CARGAR_LISTA_ESPERA = 308;
	public static final int ERROR_NO_CUMPLE_NIVEL_PARTIDA = 309;
	public static final int ERROR_RETAR_AMIGOS = 310;
	public static final int ERROR_CARGAR_LISTA_JUGADORES = 311;
	/**
	 * These jump to 320 and 321 after 311, leaving gaps at 304 and 312 to 319.
	 */
	public static final int ERROR_NO_PUEDES_ABRIR_MAS_PARTIDAS = 320;
	public static final int ERROR_NO_PUEDES_APUNTARTE_A_MAS_PARTIDAS = 321;
	/**
	 * 3204 has four digits, so a test such as code / 100 == 3 does not catch it. Range checks on
	 * the 300 group must allow for it.
	 */
	public static final int ERROR_NO_SE_PUEDE_ANULAR_PARTICIPACION = 3204;

	public static final int ERROR_CARGAR_PARAMETROS_ACTIVIDADES = 501;
	public static final int ERROR_CARGAR_ACTIVIDADES = 502;
	public static final int ERROR_CARGAR_INFORMACION_ACTIVIDAD = 503;
	public static final int ERROR_RESERVAR_ACTIVIDAD = 504;
	public static final int ERROR_ACTIVIDAD_OCUPADA = 505;

	public static final int ERROR_CARGAR_INFORMACION_RANKING = 401;
	public static final int ERROR_CARGAR_ENTRADAS_RANKING = 402;

	public static final int ERROR_DEBES_HACER_LOGIN = 1002;

	public static final int ERROR_CARGAR_EVENTOS = 600;
	public static final int ERROR_CARGAR_UN_EVENTO = 601;
}
