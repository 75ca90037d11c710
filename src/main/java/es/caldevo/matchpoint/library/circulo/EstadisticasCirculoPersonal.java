package es.caldevo.matchpoint.library.circulo;

/**
 * Immutable snapshot of two counters for the personal circle. Values are stored as given, so
 * nothing here checks that they are non-negative.
 */
public class EstadisticasCirculoPersonal {
	/**
	 * Número de usuarios que incorpora el círculo.
	 */
	private int cantidadUsuariosCirculoPersonal;
	
	/**
	 * Número de solicitudes de amistad que están pendientes.
	 */
	private int solicitudesAmistadPendientes;
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param cantidadUsuariosCirculoPersonal	Número de usuarios que incorpora el círculo.
	 * @param solicitudesAmistadPendientes		Número de solicitudes de amistad que están pendientes.
	 */
	public EstadisticasCirculoPersonal(
			int cantidadUsuariosCirculoPersonal,
			int solicitudesAmistadPendientes) {
		// No validation: a negative or stale count passes straight through to whoever reads the
		// getters.
		this.cantidadUsuariosCirculoPersonal = cantidadUsuariosCirculoPersonal;
		this.solicitudesAmistadPendientes = solicitudesAmistadPendientes;
	}

// #region "GETTERS"
	
	/**
	 * @return CantidadUsuariosCirculoPersonal
	 */
	public int getCantidadUsuariosCirculoPersonal() {
	    return cantidadUsuariosCirculoPersonal;
	}
	
	/**
	 * @return SolicitudesAmistadPendientes
	 */
	public int getSolicitudesAmistadPendientes() {
	    return solicitudesAmistadPendientes;
	}

// #endregion "GETTERS"
}
