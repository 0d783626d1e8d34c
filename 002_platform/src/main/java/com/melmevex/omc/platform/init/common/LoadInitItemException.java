/*
 * Platform exception declared by IInitSB.init, constructed with or without a message.
 */
package com.melmevex.omc.platform.init.common;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class LoadInitItemException extends OmcPlatformException {
    public LoadInitItemException(String msg){
	super(msg);
    }
    public LoadInitItemException(){
	super();
    }
}
