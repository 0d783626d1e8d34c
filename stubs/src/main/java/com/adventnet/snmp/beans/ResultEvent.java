/*
 * Replacement for AdventNet's ResultEvent (commercial SNMP API, not served): the answer to a
 * request, or its failure (timed out, not sent), from the SnmpRequestServer that is its source.
 */
package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.snmp2.SnmpPDU;

public class ResultEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private transient SnmpPDU response;

	ResultEvent(SnmpRequestServer source, SnmpPDU response) {
		super(source);
		this.response = response;
	}

	/**
	 * The response PDU; null when none came.
	 */
	public SnmpPDU getResponse() {
		return response;
	}

	/**
	 * Whether a response came (its error status may still tell of an error).
	 */
	public boolean isSuccess() {
		return response != null;
	}
}
