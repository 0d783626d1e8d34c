/*
 * Platform exception raised on DB resource failures; it carries only a message.
 */
package com.melmevex.omc.platform.dbresource.common;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class PDBResException extends OmcPlatformException {
	public PDBResException(String msg) {
		super(msg);
	}
}
