/*
 * Replacement for mibble's MibType (not served): the type of a value, named by its base ASN.1
 * type ("INTEGER", "OCTET STRING", "SEQUENCE", ...), with the named type it refers to, if any.
 */
package net.percederberg.mibble;

public class MibType {

	private String name;

	private MibTypeSymbol referenceSymbol;

	public MibType(String name, MibTypeSymbol referenceSymbol) {
		this.name = name;
		this.referenceSymbol = referenceSymbol;
	}

	public String getName() {
		return name;
	}

	/**
	 * The named type (e.g. DisplayString, IpAddress) this type is written as, or null for a bare
	 * ASN.1 type.
	 */
	public MibTypeSymbol getReferenceSymbol() {
		return referenceSymbol;
	}
}
