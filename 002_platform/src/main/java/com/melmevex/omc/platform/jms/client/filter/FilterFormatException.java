/*
 * Platform exception for filter text that cannot be tokenized or parsed, optionally with a
 * message.
 */
package com.melmevex.omc.platform.jms.client.filter;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class FilterFormatException extends OmcPlatformException {
	public FilterFormatException() {
		super();
	}
	public FilterFormatException(String msg) {
		super(msg);
	}
}
