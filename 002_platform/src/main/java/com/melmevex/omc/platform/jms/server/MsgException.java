/*
 * Signals a send failure that does not reset the link, such as a missing route, channel or router
 * controller.
 */
package com.melmevex.omc.platform.jms.server;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class MsgException extends OmcPlatformException {

	public MsgException(String msg) {
		super(msg);
	}
	public MsgException() {
		super();
	}

}
