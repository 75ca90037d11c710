package es.caldevo.matchpoint.appclient;

/**
 * Process-wide flags telling screens to reload from the server; being static, they reset only when
 * the process restarts.
 */
public class DatosSesionEstadosParaActualizar {

	/**
	 * Boxed Boolean, so a setter called with null makes a later unboxing of the getter throw.
	 */
	private static Boolean actualizarInfoPartida= false;
	private static Boolean actualizarListadoPartidas= false;

	//Datos para comunicar a distintos procesos que necesitan obtener sus datos del servidor.
	public static Boolean getActualizarInfoPartida() {
		return actualizarInfoPartida;
	}
	/**
	 * @param _actualizarInfoPartida es true cuando queremos que los Activitys se recarguen sus datos del servidor
	 */
	public static void setActualizarInfoPartida(Boolean _actualizarInfoPartida) {
		actualizarInfoPartida = _actualizarInfoPartida;
	}

	public static Boolean getActualizarListadoPartidas() {
		return actualizarListadoPartidas;
	}
	/**
	 * @param _actualizarListadoPartidas es true cuando queremos que los Activitys se recarguen sus datos del servidor
	 */
	public static void setActualizarListadoPartidas(Boolean _actualizarListadoPartidas) {
		actualizarListadoPartidas = _actualizarListadoPartidas;
	}

}
