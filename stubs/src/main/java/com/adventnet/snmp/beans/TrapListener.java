/*
 * Replacement for AdventNet's TrapListener (commercial SNMP API, not served): receives the traps
 * of an SnmpTrapReceiver.
 */
package com.adventnet.snmp.beans;

public interface TrapListener {

	void receivedTrap(TrapEvent trap);
}
