/*
 * Checked exception for SNMP link failures; it can also be created with no message or cause.
 */
package com.melmevex.omc.si.common;

public class SnmpLinkException extends Exception {
	private static final long serialVersionUID = -5555554470754667711L;

	public SnmpLinkException(String arg) {
		super(arg);
	}

	public SnmpLinkException(){}
	
	public SnmpLinkException(String arg, Throwable cause) {
		super(arg, cause);
	}
}
