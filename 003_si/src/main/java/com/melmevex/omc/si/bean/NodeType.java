package com.melmevex.omc.si.bean;

/**
 * Value type of a MIB node, as MibParse reads it from the node's syntax.
 */
public enum NodeType {
	/**
	 * SEQUENCE is a node whose syntax is a sequence, not a single value.
	 */
	INT, STRING, IP, MAC, SEQUENCE
}
