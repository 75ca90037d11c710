/*
 * Holds the result of a booking attempt on top of the FichaReserva slot data. It records whether
 * the reservation or pre-reservation was made and whether it was paid. It also keeps the locator,
 * an error message and a card payment address. Every field is filled by the constructor and read
 * through getters.
 */
package es.caldevo.matchpoint.library.reservas;

import java.util.Date;
import java.util.List;

public class FichaPistaReservada extends FichaReserva {

	/**
	 * These initial values are overwritten by the constructor, so null arguments reach the
	 * getters.
	 */
	private Boolean reservaRealizada = false;
	private Boolean pagado = false;
	private String nombreCentro = "";
	private String localizador = "";
	private String mensajeError = "";
	private String urlPagoTarjeta;
	private Boolean prerreservaRealizada = false;

	public FichaPistaReservada(Boolean reservaRealizada, int id, int idImagen, String nombreRecurso, String nombreCentro,
			String localizador, String tipoPista, Boolean cubierta, Date fecha, Date horaInicio, Date horaFin,
			String strFecha, String strHoraInicio, String strHoraFin, double precio, Boolean mostrarPrecio,
			Boolean pagado, String mensajeError, String urlPagoTarjeta, Boolean prerreservaRealizada, int idModalidad,
			List<OpcionesReserva> opciones, boolean hayOpciones) {

		// Player count and both player-selection flags are fixed at 0, false and false, since this
		// constructor takes no values for them.
		super(id, idImagen, nombreRecurso, nombreCentro, tipoPista, cubierta, fecha, horaInicio, horaFin, strFecha,
				strHoraInicio, strHoraFin, precio, mostrarPrecio, idModalidad, opciones, hayOpciones, 0, 
				false, false);
		this.reservaRealizada = reservaRealizada;
		this.pagado = pagado;
		// Kept here and also in the superclass field centro, both from the same argument.
		this.nombreCentro = nombreCentro;
		this.localizador = localizador;
		this.mensajeError = mensajeError;
		this.urlPagoTarjeta = urlPagoTarjeta;
		this.prerreservaRealizada = prerreservaRealizada;
	}

	public Boolean GetReservaRealizada() {
		return reservaRealizada;
	}

	public Boolean GetPagado() {
		return pagado;
	}

	public String GetNombreCentro() {
		return nombreCentro;
	}

	public String GetLocalizador() {
		return localizador;
	}

	public String GetMensajeError() {
		return mensajeError;
	}

	public Boolean GetPreReservaRealizada() {
		return prerreservaRealizada;
	}
	
	public String GetUrlPagoTarjeta() {
		return urlPagoTarjeta;
	}
}
