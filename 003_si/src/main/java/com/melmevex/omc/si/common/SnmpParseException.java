/*
 * Checked exception for SNMP parsing failures, holding a message and optionally the exception that
 * caused it.
 */
package com.melmevex.omc.si.common;

public class SnmpParseException extends Exception {
	private static final long serialVersionUID = 1122989644108045234L;

	public SnmpParseException(String arg) {
		super(arg);
	}

	public SnmpParseException(String arg, Throwable cause) {
		super(arg, cause);
	}
}
