/*
 * Platform exception for internal errors of the JMS layer, with or without a message.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class JmsInternalException extends OmcPlatformException
{
    public JmsInternalException(String msg)
    {
        super(msg);
    }
    
    public JmsInternalException()
    {
        
    }

}
