/*
 * Replacement for AdventNet's SnmpVarBind (commercial SNMP API, not served): an OID and its
 * value, held as snmp4j's VariableBinding.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.VariableBinding;

public class SnmpVarBind {

	private VariableBinding varBind;

	public SnmpVarBind(VariableBinding varBind) {
		this.varBind = varBind;
	}

	public SnmpOID getObjectID() {
		return new SnmpOID(varBind.getOid());
	}

	public SnmpVar getVariable() {
		return new SnmpVar(varBind.getVariable());
	}
}
