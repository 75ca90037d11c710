/*
 * Checked exception holding only a string; no message reaches Exception, so getMessage() is null
 * and callers must use getError().
 */
package es.caldevo.matchpoint.utils;

public class Excepcion2 extends Exception{
	private static final long serialVersionUID = 1L;
	private String error;  
	
	public Excepcion2(String error){		
		this.error=error;		
	}        
	
	public String getError(){
		return error;
	}
}
