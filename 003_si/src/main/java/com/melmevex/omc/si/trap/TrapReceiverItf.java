/*
 * An SNMP4J command responder whose run method must be called to start receiving.
 */
package com.melmevex.omc.si.trap;

import org.snmp4j.CommandResponder;

public interface TrapReceiverItf extends CommandResponder {

	public void run();
	
}
