/*
 * Replacement for AdventNet's TrapEvent (commercial SNMP API, not served): a received trap and
 * the MIB node of its notification.
 */
package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpPDU;

public class TrapEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private transient SnmpPDU trapPDU;

	private transient MibNode notification;

	TrapEvent(SnmpTrapReceiver source, SnmpPDU trapPDU, MibNode notification) {
		super(source);
		this.trapPDU = trapPDU;
		this.notification = notification;
	}

	public SnmpPDU getTrapPDU() {
		return trapPDU;
	}

	/**
	 * The loaded MIBs' node of the SNMPv2 trap OID, or null.
	 */
	public MibNode getNotificationDefinition() {
		return notification;
	}
}
