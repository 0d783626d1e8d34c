/*
 * Only logs the condition's key when filtering is requested; the trap is neither dropped nor
 * changed, and it is passed on whenever a next handler is set.
 */
package com.melmevex.omc.si.trap.handler;

public class TrapFilterHanlder extends AbstractTrapHandler {

	public TrapFilterHanlder(ITrapHandler handler) {
		this.handler = handler;
	}


	@Override
	public void processTrap() throws ClassNotFoundException,InstantiationException, IllegalAccessException {
		if (trapCondition.isNeedFilter()) {
			LOG.info("Trap filter oid: " + trapCondition.getKey());
		}

		// invoke next handler if they are not null
		if (handler != null) {
			this.invoekNextHandler();
		}
	}


}
