/*
 * Holds one payment concept: its type, id, texts, amount and flags, plus what it inherits from
 * VistaConImagen. Values are fixed by one of two constructors and read back through getters. Only
 * precioIndependienteCantidad can change afterwards, through its setter.
 */
package es.caldevo.matchpoint.library.reservas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class ConceptoPago extends VistaConImagen {
	private String tipo;
	/**
	 * This private id hides the id inherited from VistaConImagen, so getId returns the value given
	 * to this class's constructor.
	 */
	private int id;
	private String informacionAdicional;
	private String descripcion;
	private double importe;
	private boolean positivo;
	private boolean cancelaLuz;
	private int usosUtilizados;
	private boolean soloEsLuz;
	/**
	 * Neither constructor sets this, so it starts false until setPrecioIndependienteCantidad is
	 * called.
	 */
	private boolean precioIndependienteCantidad;

	public ConceptoPago(String tipo, int id, String informacionAdicional, String descripcion, double importe,
			boolean positivo, boolean cancelaLuz, int usosUtilizados, boolean soloEsLuz) {
		super();
		this.tipo = tipo;
		this.id = id;
		this.informacionAdicional = informacionAdicional;
		this.descripcion = descripcion;
		this.importe = importe;
		this.positivo = positivo;
		this.cancelaLuz = cancelaLuz;
		this.usosUtilizados = usosUtilizados;
		this.soloEsLuz = soloEsLuz;
	}

	/**
	 * Shorter form: usosUtilizados and soloEsLuz are never assigned here, so they keep the Java
	 * defaults of 0 and false.
	 */
	public ConceptoPago(String tipo, int id, String informacionAdicional, String descripcion, double importe,
			boolean positivo) {
		super();
		this.tipo = tipo;
		this.id = id;
		this.informacionAdicional = informacionAdicional;
		this.descripcion = descripcion;
		this.importe = importe;
		this.positivo = positivo;
		this.cancelaLuz = cancelaLuz;
	}

	public int getId() {
		return id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public double getImporte() {

		return importe;
	}

	public String getInformacionAdicional() {
		return informacionAdicional;
	}

	public String getTipo() {
		return tipo;
	}

	public boolean isPositivo() {
		return positivo;
	}

	public boolean getCancelaLuz() {
		return cancelaLuz;
	}

	public int getUsosUtilizados() {
		return usosUtilizados;
	}

	public boolean isSoloEsLuz() {
		return soloEsLuz;
	}

	public boolean isPrecioIndependienteCantidad() {
		return precioIndependienteCantidad;
	}

	public void setPrecioIndependienteCantidad(boolean precioIndependienteCantidad) {
		this.precioIndependienteCantidad = precioIndependienteCantidad;
	}

}
