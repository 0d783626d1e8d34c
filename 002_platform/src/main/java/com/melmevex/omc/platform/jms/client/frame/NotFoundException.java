/*
 * Signals a lookup that found nothing, with or without a message text.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class NotFoundException extends OmcPlatformException
{	
	public NotFoundException(String msg)
	{
		super(msg);
	}
	public NotFoundException()
	{
		
	}
}
