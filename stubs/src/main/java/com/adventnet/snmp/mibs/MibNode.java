/*
 * Replacement for AdventNet's MibNode (commercial SNMP API, not served): a named OID of a loaded
 * MIB, with the syntax of its value when it is an OBJECT-TYPE.
 */
package com.adventnet.snmp.mibs;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class MibNode {

	private String label;

	private String oid;

	/** base type ("INTEGER", "OCTET STRING", ...) of an object's value, else null */
	private String syntax;

	/** the named type the syntax is written as (IpAddress, DisplayString, ...), or null */
	private String syntaxName;

	MibNode(String label, String oid, String syntax, String syntaxName) {
		this.label = label;
		this.oid = oid;
		this.syntax = syntax;
		this.syntaxName = syntaxName;
	}

	public String getLabel() {
		return label;
	}

	String getOid() {
		return oid;
	}

	/**
	 * Whether OIDs below this one are instances of its value: an OBJECT-TYPE that is no table or
	 * row.
	 */
	boolean hasInstances() {
		return syntax != null && !syntax.startsWith("SEQUENCE");
	}

	/**
	 * The value of this object written as text, in its syntax.
	 * 
	 * @throws IllegalArgumentException when the text does not fit the syntax
	 */
	public Variable toVariable(String text) {
		if ("IpAddress".equals(syntaxName)) {
			return new IpAddress(text);
		}
		if ("INTEGER".equals(syntax)) {
			return new Integer32(Integer.parseInt(text.trim()));
		}
		if ("OBJECT IDENTIFIER".equals(syntax)) {
			return new OID(text);
		}
		return new OctetString(text);
	}
}
