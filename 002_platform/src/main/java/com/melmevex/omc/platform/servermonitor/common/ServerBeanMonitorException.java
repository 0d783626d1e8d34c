/*
 * Base error for the server monitor, passed up as an OmcPlatformException.
 */
package com.melmevex.omc.platform.servermonitor.common;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class ServerBeanMonitorException extends OmcPlatformException {

	public ServerBeanMonitorException(String msg) {
		super(msg);
	}

}
