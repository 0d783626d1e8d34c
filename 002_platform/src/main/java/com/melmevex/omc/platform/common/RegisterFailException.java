/*
 * Platform exception for a failed registration, built only with a message.
 */
package com.melmevex.omc.platform.common;

public class RegisterFailException extends OmcPlatformException{
	private static final long serialVersionUID = 3925045639041486817L;

	public RegisterFailException(String msg) {
		super(msg);
	}

}
