/*
 * Checked exception for a maze area selection too small for a maze to be generated.
 */
package com.pelnevio.amazegen.exceptions;

public class SmallAreaSelectionException extends Exception{
	private static final long serialVersionUID = 9104587045856876794L;

	public SmallAreaSelectionException() {
		
		super("The selected area is too small for maze to generate.");
	}
	
}
