/*
 * Signals a JMS connection or publishing failure raised by JmsSender.
 */
package com.melmevex.omc.platform.jms.server;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class LinkException extends OmcPlatformException {

	public LinkException(String msg) {
		super(msg);
	}
	public LinkException() {
		super();
	}

}
