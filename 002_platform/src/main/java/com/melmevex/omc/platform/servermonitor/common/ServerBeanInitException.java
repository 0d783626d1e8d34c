/*
 * Raised when the monitor cannot be set up. As a subclass, it is also caught by handlers for
 * ServerBeanMonitorException.
 */
package com.melmevex.omc.platform.servermonitor.common;

public class ServerBeanInitException extends ServerBeanMonitorException {

	public ServerBeanInitException(String msg) {
		super(msg);
	}

}
