/*
 * Two fixed instances, compared by identity, select synchronous or asynchronous waiting.
 */
package com.melmevex.omc.platform.jms.client.frame;

public class WaitMode
{
	private int type;
	private WaitMode(int type)
	{
		this.type = type;
	}
	public static WaitMode SyncMode = new WaitMode(0);
	public static WaitMode AsynMode = new WaitMode(1);
}
