/*
 * Signals that a synchronous wait ran out of ticks before its answer came.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class TimeoutException extends OmcPlatformException
{
	public TimeoutException(String msg)
	{
		super(msg);
	}
	public TimeoutException()
	{

	}
}
