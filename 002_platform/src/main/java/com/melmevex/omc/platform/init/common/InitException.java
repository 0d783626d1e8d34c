/*
 * Platform exception signalling an initialization failure, with or without a message.
 */
package com.melmevex.omc.platform.init.common;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class InitException extends OmcPlatformException {
    public InitException(String msg){
	super(msg);
    }
    public InitException(){
	super();
    }
}
