/*
 * Checked exception that IAcOperation.doOperation may throw, carrying an error code or message and
 * an optional cause.
 */
package com.melmevex.omc.si.exception;

public class OcaException extends Exception {

	private static final long serialVersionUID = -5555554470754667111L;

	public OcaException() {
		super();
	}

	public OcaException(String errCode) {
		super(errCode);
	}

	public OcaException(String message, Throwable cause) {
		super(message, cause);
	}

}
