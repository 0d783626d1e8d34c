/*
 * Replacement for AdventNet's DataException (commercial SNMP API, not served): names or values of
 * a request that cannot be sent (unknown name, value not fitting its syntax).
 */
package com.adventnet.snmp.beans;

public class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String message) {
		super(message);
	}
}
