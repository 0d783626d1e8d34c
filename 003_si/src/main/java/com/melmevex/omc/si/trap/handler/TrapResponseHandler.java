/*
 * Reads the condition's response flag without acting on it, so it only forwards to the next
 * handler when one is set; trapCondition must not be null.
 */
package com.melmevex.omc.si.trap.handler;

public class TrapResponseHandler extends AbstractTrapHandler {

	public TrapResponseHandler(ITrapHandler hanlder) {
		this.handler = hanlder;
	}

	
	@Override
	public void processTrap() throws ClassNotFoundException,InstantiationException, IllegalAccessException {
		trapCondition.isNeedResponse();

		if (handler != null) {
			this.invoekNextHandler();
		}
	}
}
