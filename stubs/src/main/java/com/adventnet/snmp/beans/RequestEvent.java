/*
 * Replacement for AdventNet's RequestEvent (commercial SNMP API, not served): a GET or SET
 * request for SnmpRequestServer.addRequest, and the listener its answer goes to.
 */
package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.snmp2.SnmpAPI;

public class RequestEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	String[] names;

	String[] values;

	byte command;

	transient ResultListener destination;

	/**
	 * @param names MIB names or OIDs
	 * @param command the PDU type, e.g. SnmpAPI.GET_REQ_MSG
	 */
	public RequestEvent(Object source, String[] names, byte command) {
		super(source);
		this.names = names;
		this.command = command;
	}

	/**
	 * A SET of the values (as text, in the syntax of each name) to the names.
	 */
	public RequestEvent(Object source, String[] names, String[] values) {
		this(source, names, SnmpAPI.SET_REQ_MSG);
		this.values = values;
	}

	/**
	 * The listener of this request's answer instead of the server's result listeners.
	 */
	public void setDestination(ResultListener destination) {
		this.destination = destination;
	}
}
