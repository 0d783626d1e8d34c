/*
 * Decodes one received SNMPv2 trap into a map of MIB labels to values, adds the sender's address
 * under "ip", and passes the map to the handler registered for the trap's type label; other PDU
 * types are ignored. The sender's address is returned either way.
 */
package com.melmevex.omc.platform.snmp.trap;

import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

public class SnmpTrapHandlerThread implements Callable<String> {
	private Map<String, ITrapMsgHandler> trapMsgHandlerMap = null;
	private TrapEvent trapEvent = null;
	private MibOperations mibOps = null;

	public SnmpTrapHandlerThread(
			Map<String, ITrapMsgHandler> trapMsgHandlerMap,
			TrapEvent trapEvent, MibOperations mibOps) {
		this.trapMsgHandlerMap = trapMsgHandlerMap;
		this.trapEvent = trapEvent;
		this.mibOps = mibOps;
	}

	@Override
	public String call() {
		SnmpPDU pdu = this.trapEvent.getTrapPDU();
		UDPProtocolOptions options = (UDPProtocolOptions) pdu
				.getProtocolOptions();

		String ip = options.getRemoteAddressAsString();

		// SNMPv2 trap PDU type
		if (pdu.getCommand() == -89) {
			Map<String, String> trap = new HashMap<String, String>();
			MibNode node = this.trapEvent.getNotificationDefinition();
			// The type label comes from the event's notification definition, or else from looking
			// up the PDU's trap OID; if neither resolves, it stays null.
			String trapType = null;
			if (node == null) {
				SnmpOID oid = pdu.getTrapOID();
				if (oid != null) {
					MibNode mibNode = this.mibOps.getMibNode(oid);
					if (mibNode != null) {
						trapType = mibNode.getLabel();
					}
				}
			} else {
				trapType = node.getLabel();
			}

			// The address is put before decoding, so a variable labelled "ip" would overwrite it.
			trap.put("ip", ip);

			decodeTrap(pdu, trap);

			ITrapMsgHandler trapHandler = trapMsgHandlerMap.get(trapType);
			if (trapHandler != null) {
				trapHandler.dealTrap(trap);
			}
		}

		return ip;
	}

	/**
	 * Only variables whose OID resolves to a labelled MIB node are kept, as their string form; a
	 * repeated label keeps the last value.
	 */
	private void decodeTrap(SnmpPDU pdu, Map<String, String> trap) {
		Vector varBindings = pdu.getVariableBindings();
		Iterator it = varBindings.iterator();

		SnmpVarBind varBind = null;
		SnmpOID oid = null;

		String label = null;
		String value = null;

		while (it.hasNext()) {
			varBind = (SnmpVarBind) it.next();

			oid = varBind.getObjectID();

			MibNode mibNode = this.mibOps.getMibNode(oid);
			if (mibNode != null) {
				label = mibNode.getLabel();

				if (label != null) {
					value = varBind.getVariable().toString();
					trap.put(label, value);
				}
			}

		}
	}
}
