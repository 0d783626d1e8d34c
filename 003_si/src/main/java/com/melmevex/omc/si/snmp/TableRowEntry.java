package com.melmevex.omc.si.snmp;

import java.util.LinkedHashMap;

/**
 * One row of a TableData: the value of each column under the column's name, in column order.
 */
public class TableRowEntry extends LinkedHashMap<String, String> {
	/**
	 * A LinkedHashMap iterates in insertion order, so columns must be put in column order.
	 */
	private static final long serialVersionUID = 1L;
}
