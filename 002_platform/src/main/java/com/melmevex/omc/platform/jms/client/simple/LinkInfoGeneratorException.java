/*
 * Raised when link information cannot be produced, optionally carrying a message text.
 */
package com.melmevex.omc.platform.jms.client.simple;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class LinkInfoGeneratorException extends OmcPlatformException
{
	public LinkInfoGeneratorException(String msg)
	{
		super(msg);
	}
	public LinkInfoGeneratorException()
	{

	}
}
