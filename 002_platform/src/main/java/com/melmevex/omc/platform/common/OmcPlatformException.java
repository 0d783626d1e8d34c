/*
 * Base checked exception for platform errors, extended by ProcessStopException and
 * RegisterFailException.
 */
package com.melmevex.omc.platform.common;

public class OmcPlatformException extends Exception {

	public OmcPlatformException() {
		super();

	}

	public OmcPlatformException(String msg) {
		super(msg);

	}

}
