/*
 * Replacement for mibble's MibValueSymbol (not served): an OID value defined in a MIB (an
 * OBJECT-TYPE, a notification, a module identity or a plain OBJECT IDENTIFIER).
 */
package net.percederberg.mibble;

public class MibValueSymbol extends MibSymbol {

	private String oid;

	private MibType type;

	private boolean scalar;

	MibValueSymbol(String name, String oid, MibType type, boolean scalar) {
		super(name);
		this.oid = oid;
		this.type = type;
		this.scalar = scalar;
	}

	/**
	 * The OID, printed as "1.3.6.1...".
	 */
	public Object getValue() {
		// A String here, a MibValue in mibble.
		return oid;
	}

	public MibType getType() {
		return type;
	}

	/**
	 * Whether this is an OBJECT-TYPE outside of any table.
	 */
	public boolean isScalar() {
		return scalar;
	}
}
