/*
 * Unchecked exception for configuration load failures, carrying a message and optionally the
 * underlying cause.
 */
package com.melmevex.omc.si.common;

public class ArgConfigException extends RuntimeException {
	private static final long serialVersionUID = 1283534164761028834L;

	public ArgConfigException(String arg) {
		super(arg);
	}

	public ArgConfigException(String arg, Throwable cause) {
		super(arg, cause);
	}
}
