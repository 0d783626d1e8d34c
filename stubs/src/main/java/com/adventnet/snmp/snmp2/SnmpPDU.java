/*
 * Replacement for AdventNet's SnmpPDU (commercial SNMP API, not served): a received PDU (snmp4j's
 * PDU) with the address it came from.
 */
package com.adventnet.snmp.snmp2;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SnmpPDU {

	private PDU pdu;

	private UDPProtocolOptions protocolOptions;

	public SnmpPDU(PDU pdu, UDPProtocolOptions protocolOptions) {
		this.pdu = pdu;
		this.protocolOptions = protocolOptions;
	}

	public UDPProtocolOptions getProtocolOptions() {
		return protocolOptions;
	}

	/**
	 * The PDU type as a byte (e.g. -96 for a GET, -89 for an SNMPv2 trap).
	 */
	public byte getCommand() {
		return (byte) pdu.getType();
	}

	public int getErrstat() {
		return pdu.getErrorStatus();
	}

	public SnmpVarBind getVariableBinding(int index) {
		return new SnmpVarBind(pdu.get(index));
	}

	public Vector<SnmpVarBind> getVariableBindings() {
		Vector<SnmpVarBind> varBinds = new Vector<SnmpVarBind>();
		for (int i = 0; i < pdu.size(); i++) {
			varBinds.add(getVariableBinding(i));
		}
		return varBinds;
	}

	/**
	 * The value of snmpTrapOID.0 in an SNMPv2 notification, or null.
	 */
	public SnmpOID getTrapOID() {
		for (int i = 0; i < pdu.size(); i++) {
			VariableBinding varBind = pdu.get(i);
			if (varBind.getOid().equals(SnmpConstants.snmpTrapOID) && varBind.getVariable() instanceof OID) {
				return new SnmpOID((OID) varBind.getVariable());
			}
		}
		return null;
	}
}
