/*
 * Replacement for AdventNet's SnmpAPI (commercial SNMP API, not served): only the PDU type
 * constants that the SNMP platform uses, with the values of snmp4j's PDU types.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.PDU;

public class SnmpAPI {

	public static final byte GET_REQ_MSG = (byte) PDU.GET;

	public static final byte SET_REQ_MSG = (byte) PDU.SET;
}
