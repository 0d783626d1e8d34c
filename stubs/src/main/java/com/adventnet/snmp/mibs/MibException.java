/*
 * Replacement for AdventNet's MibException (commercial SNMP API, not served): a MIB file that
 * could not be parsed.
 */
package com.adventnet.snmp.mibs;

public class MibException extends Exception {

	private static final long serialVersionUID = 1L;

	public MibException(String message, Throwable cause) {
		super(message, cause);
	}
}
