/*
 * Base data for one court reservation slot. It covers the resource, centre, court type and
 * modality, the time as Date and as text, price, selectable options and player settings, with id
 * and image id from VistaConImagen. FichaInformacionPistaReserva and FichaPistaReservada extend it
 * and call the full constructor. That constructor also builds the display string horario from the
 * text date and hours; setters exist only for price, price visibility and options.
 */
package es.caldevo.matchpoint.library.reservas;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

public class FichaReserva extends VistaConImagen {

	private String nombreRecurso = "";

	private String centro = "";
	private String tipoPista = "";
	private int idModalidad = 0;
	private Boolean cubierta = false;
	/**
	 * Filled only by the full constructor; the short one leaves it empty.
	 */
	private String horario = "";
	private double precio = 0;
	private Boolean mostrarPrecio = false;
	private Boolean hayOpciones = false;
	private String strFecha;
	private String strHoraInicio;
	private String strHoraFin;
	private Date fecha, horaInicio, horaFin;
	private List<OpcionesReserva> opciones;
	
	private int numeroJugadores;
	private Boolean obligatorioSeleccionarComponentesReserva;
	private Boolean permitirSeleccionarComponentesReserva;

	
	/**
	 * Short form: only id, modality and the text date and hours are set. The Date fields, opciones
	 * and both selection flags stay null and numeroJugadores stays 0, while the other fields keep
	 * their initial values.
	 */
	public FichaReserva(int id, int idModalidad, String strFecha, String strHoraInicio, String strHoraFin) {
		this.id = id;
		this.idModalidad = idModalidad;
		this.strFecha = strFecha;
		this.strHoraInicio = strHoraInicio;
		this.strHoraFin = strHoraFin;
	}

	public FichaReserva(int id, int idImagen, String nombreRecurso, String centro, String tipoPista, Boolean cubierta,
			Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin,
			double precio, Boolean mostrarPrecio, int idModalidad, List<OpcionesReserva> opciones, boolean hayOpciones,
			int numeroJugadores, Boolean permitirSeleccionarComponentesReserva, Boolean obligatorioSeleccionarComponentesReserva) {
		// id and idImagen are inherited from VistaConImagen.
		this.id = id;
		this.idImagen = idImagen;
		this.nombreRecurso = nombreRecurso;
		this.centro = centro;
		this.tipoPista = tipoPista;
		this.cubierta = cubierta;
		this.fecha = fecha;
		this.horaInicio = horaInicio;
		this.horaFin = horaFin;
		this.precio = precio;
		this.mostrarPrecio = mostrarPrecio;
		this.strFecha = strFecha;
		this.strHoraInicio = strHoraInicio;
		this.strHoraFin = strHoraFin;
		this.idModalidad = idModalidad;
		this.opciones = opciones;
		this.hayOpciones = hayOpciones;
		// Built after the three strings are assigned, because it reads them from the fields. The
		// shape is day | start - end, each part converted by Utils, and it is never rebuilt later.
		this.horario = String.format("%s | %s - %s", Utils.StringFechaSoloDia(this.strFecha),
				Utils.StringHoraNormalARegional(this.strHoraInicio), Utils.StringHoraNormalARegional(this.strHoraFin));
		this.numeroJugadores=numeroJugadores;
		this.obligatorioSeleccionarComponentesReserva=obligatorioSeleccionarComponentesReserva;
		this.permitirSeleccionarComponentesReserva=permitirSeleccionarComponentesReserva;
	}

	public String GetNombreRecurso() {
		return nombreRecurso;
	}

	public String GetCentro() {
		return centro;
	}

	public int GetIdModalidad() {
		return idModalidad;
	}

	public String GetTipoPista() {
		return tipoPista;
	}

	public Boolean GetCubierta() {
		return cubierta;
	}

	public Date GetFecha() {
		return fecha;
	}

	public Date GetHoraInicio() {
		return horaInicio;
	}

	public Date GetHoraFin() {
		return horaFin;
	}

	public String StrGetFecha() {
		return strFecha;
	}

	public String StrGetHoraInicio() {
		return strHoraInicio;
	}

	public String StrGetHoraFin() {
		return strHoraFin;
	}

	public String GetHorario() {
		return horario;
	}

	public double GetPrecio() {
		return precio;
	}

	public Boolean GetMostrarPrecio() {
		return mostrarPrecio;
	}

	public List<OpcionesReserva> GetOpciones() {
		return opciones;
	}

	public Boolean GetHayOpciones() {
		return hayOpciones;
	}
	
	public int getNumeroJugadores() {
		return numeroJugadores;
	}

	public Boolean GetObligatorioSeleccionarComponentesReserva() {
		return obligatorioSeleccionarComponentesReserva;
	}

	public Boolean GetPermitirSeleccionarComponentesReserva() {
		return permitirSeleccionarComponentesReserva;
	}


	/**
	 * Updates only the stored price; horario and mostrarPrecio are left unchanged.
	 */
	public void setPrecio(double precio) {
		this.precio = precio;
	}

	/**
	 * Takes a primitive, so this setter always stores a non-null value, unlike the constructor.
	 */
	public void setMostrarPrecio(boolean mostrarPrecio) {
		this.mostrarPrecio = mostrarPrecio;	
	}

	/**
	 * opciones and hayOpciones are set separately, so callers must keep them consistent; an empty
	 * list with hayOpciones true is not rejected.
	 */
	public void setOpciones(List<OpcionesReserva> opciones) {
		this.opciones = opciones;
	}

	public void setHayOpciones(Boolean hayOpciones) {
		this.hayOpciones = hayOpciones;
	}
	
}
