/*
 * Replacement for mibble's Mib (not served): one loaded MIB module and its symbols, taken from
 * the module that jsmiparser parsed.
 */
package net.percederberg.mibble;

import java.util.ArrayList;
import java.util.List;

import net.percederberg.mibble.snmp.SnmpObjectType;

import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiPrimitiveType;
import org.jsmiparser.smi.SmiRow;
import org.jsmiparser.smi.SmiSymbol;
import org.jsmiparser.smi.SmiTable;
import org.jsmiparser.smi.SmiType;
import org.jsmiparser.smi.SmiVariable;

public class Mib {

	private String name;

	private List<MibSymbol> symbols = new ArrayList<MibSymbol>();

	private MibValueSymbol rootSymbol;

	Mib(org.jsmiparser.smi.SmiModule module) {
		name = module.getId();
		int rootLength = Integer.MAX_VALUE;
		for (SmiSymbol each : module.getSymbols()) {
			if (each instanceof SmiOidValue) {
				SmiOidValue value = (SmiOidValue) each;
				MibType type = new MibType("OBJECT IDENTIFIER", null);
				if (each instanceof SmiObjectType) {
					type = new SnmpObjectType(syntaxOf((SmiObjectType) each));
				}
				MibValueSymbol symbol = new MibValueSymbol(each.getId(), value.getOidStr(), type,
						each instanceof SmiVariable && ((SmiVariable) each).isScalar());
				symbols.add(symbol);
				// the root is the value nearest to the top of the OID tree
				if (value.getOid().length < rootLength) {
					rootLength = value.getOid().length;
					rootSymbol = symbol;
				}
			} else if (each instanceof SmiType) {
				symbols.add(new MibTypeSymbol(each.getId()));
			}
		}
	}

	private static MibType syntaxOf(SmiObjectType objectType) {
		SmiType type = objectType.getType();
		if (objectType instanceof SmiTable) {
			return new MibType("SEQUENCE OF", null);
		}
		if (objectType instanceof SmiRow) {
			return new MibType("SEQUENCE", new MibTypeSymbol(type.getId()));
		}
		String name = baseName(type.getPrimitiveType());
		// the first named type on the way to the base type, e.g. DisplayString or Integer32
		SmiType named = type;
		while (named != null && named.getId() == null) {
			named = named.getBaseType();
		}
		if (named == null || named.getId().equals(name)) {
			return new MibType(name, null);
		}
		return new MibType(name, new MibTypeSymbol(named.getId()));
	}

	private static String baseName(SmiPrimitiveType primitive) {
		if (primitive == null) {
			return "";
		}
		switch (primitive) {
		case OCTET_STRING:
		case IP_ADDRESS:
		case OPAQUE:
			return "OCTET STRING";
		case OBJECT_IDENTIFIER:
			return "OBJECT IDENTIFIER";
		case BITS:
			return "BITS";
		default:
			return "INTEGER";
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * The value and type symbols of the module, in the order they are written.
	 */
	public List<MibSymbol> getAllSymbols() {
		return symbols;
	}

	/**
	 * The value symbol with the shortest OID (the module identity, or the base OID of the MIB), or
	 * null when the module defines no values.
	 */
	public MibSymbol getRootSymbol() {
		return rootSymbol;
	}
}
