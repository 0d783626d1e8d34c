/*
 * Replacement for AdventNet's SnmpOID (commercial SNMP API, not served): an object identifier,
 * held as snmp4j's OID.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

public class SnmpOID {

	private OID oid;

	/**
	 * @param oid "1.3.6.1...", with or without a leading dot
	 */
	public SnmpOID(String oid) {
		this(new OID(oid.startsWith(".") ? oid.substring(1) : oid));
	}

	public SnmpOID(OID oid) {
		this.oid = oid;
	}

	public OID toOID() {
		return oid;
	}

	public String toString() {
		return oid.toString();
	}
}
