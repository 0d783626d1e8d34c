/*
 * Configuration failure raised as an OmcPlatformException that carries only a message, no cause.
 */
package com.melmevex.omc.platform.configfile;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class PConfigFileException extends OmcPlatformException {

	/**
	 * @param msg The detail Message.
	 */
	public PConfigFileException(String msg) {
		super(msg);
	}
}
