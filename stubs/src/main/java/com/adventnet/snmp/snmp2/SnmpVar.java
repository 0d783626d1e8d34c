/*
 * Replacement for AdventNet's SnmpVar (commercial SNMP API, not served): a value of a variable
 * binding, held as snmp4j's Variable.
 */
package com.adventnet.snmp.snmp2;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class SnmpVar {

	private Variable variable;

	public SnmpVar(Variable variable) {
		this.variable = variable;
	}

	/**
	 * The octets of an OCTET STRING, else those of the value's text.
	 */
	public byte[] toBytes() {
		if (variable instanceof OctetString) {
			return ((OctetString) variable).getValue();
		}
		return toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	public String toString() {
		return variable.toString();
	}
}
