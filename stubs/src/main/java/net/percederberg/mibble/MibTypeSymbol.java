/*
 * Replacement for mibble's MibTypeSymbol (not served): a type defined in a MIB, such as a
 * TEXTUAL-CONVENTION or a SEQUENCE.
 */
package net.percederberg.mibble;

public class MibTypeSymbol extends MibSymbol {

	MibTypeSymbol(String name) {
		super(name);
	}
}
