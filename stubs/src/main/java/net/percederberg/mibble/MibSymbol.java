/*
 * Replacement for mibble's MibSymbol (not served): a named symbol of a loaded MIB.
 */
package net.percederberg.mibble;

public abstract class MibSymbol {

	private String name;

	MibSymbol(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
