/*
 * Platform exception signalling a process stop, built only with a message.
 */
package com.melmevex.omc.platform.common;

public class ProcessStopException extends OmcPlatformException {
	private static final long serialVersionUID = 61774181398164253L;
	public ProcessStopException(String msg) {
		super(msg);
	}

}
