/*
 * Replacement for mibble's SnmpObjectType (not served): the OBJECT-TYPE macro type with its SYNTAX.
 */
package net.percederberg.mibble.snmp;

import net.percederberg.mibble.MibType;

public class SnmpObjectType extends MibType {

	private MibType syntax;

	public SnmpObjectType(MibType syntax) {
		super("OBJECT-TYPE", null);
		this.syntax = syntax;
	}

	public MibType getSyntax() {
		return syntax;
	}
}
