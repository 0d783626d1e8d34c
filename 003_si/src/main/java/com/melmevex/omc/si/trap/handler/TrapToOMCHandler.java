/*
 * Forwards straight to the next handler when one is set and otherwise does nothing; it never reads
 * the condition.
 */
package com.melmevex.omc.si.trap.handler;

public class TrapToOMCHandler extends AbstractTrapHandler {

	public TrapToOMCHandler(ITrapHandler handler) {
		this.handler = handler;
	}

	@Override
	public void processTrap() throws ClassNotFoundException,InstantiationException, IllegalAccessException {
		if (handler != null) {
			this.invoekNextHandler();
		}
	}


}
