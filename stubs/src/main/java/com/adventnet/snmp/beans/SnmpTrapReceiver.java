/*
 * Replacement for AdventNet's SnmpTrapReceiver (commercial SNMP API, not served): receives SNMPv1
 * and SNMPv2c traps of its community on a UDP port through snmp4j and hands them to its trap
 * listeners.
 */
package com.adventnet.snmp.beans;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.smi.UdpAddress;

public class SnmpTrapReceiver extends SnmpBean {

	private int port = 162;

	private List<TrapListener> trapListeners = new CopyOnWriteArrayList<TrapListener>();

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * The first listener opens the receiver on its port (all local addresses).
	 */
	public synchronized void addTrapListener(TrapListener listener) {
		if (trapListeners.isEmpty()) {
			try {
				session(new UdpAddress(InetAddress.getByName("0.0.0.0"), port)).addCommandResponder(
						new CommandResponder() {
							public void processPdu(CommandResponderEvent event) {
								received(event);
							}
						});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		trapListeners.add(listener);
	}

	private void received(CommandResponderEvent event) {
		if (event.getPDU() == null || !community.equals(new String(event.getSecurityName()))) {
			return;
		}
		event.setProcessed(true);
		SnmpPDU pdu = new SnmpPDU(event.getPDU(), new UDPProtocolOptions(event.getPeerAddress()));
		SnmpOID trapOID = pdu.getTrapOID();
		TrapEvent trap = new TrapEvent(this, pdu, trapOID == null ? null : mibOperations.getMibNode(trapOID));
		for (TrapListener each : trapListeners) {
			each.receivedTrap(trap);
		}
	}
}
