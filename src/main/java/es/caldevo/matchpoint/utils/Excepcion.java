/*
 * Checked exception that carries an int error code and an optional text.
 */
package es.caldevo.matchpoint.utils;

public class Excepcion extends Exception{

	private static final long serialVersionUID = 1L;
	private int error;
	/**
	 * Defaults to an empty string, so the one-argument constructor never leaves it null. The
	 * two-argument constructor stores whatever it is given, null included.
	 */
	private String desError="";
	
	/**
	 * Neither constructor passes a message to Exception, so getMessage() returns null; read
	 * getError() and getDesError() instead.
	 */
	public Excepcion(int error){		
		this.error=error;
	}
	
	public Excepcion(int error, String desError){		
		this.error=error;
		this.desError=desError;
	}
	
	public int getError(){
		return error;
	}
	
	public String getDesError(){
		return desError;
	}
	
}
