/*
 * Supervises one real link on its own thread. It waits until reportError flags a failure and then
 * tells the listener the link is down. It retries start every PT_ReconnectInterval seconds until a
 * retry succeeds, tells the listener the link is up, and then waits again. An interrupt at any of
 * these steps ends the thread, and exceptions thrown by the listener are ignored.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.Const;

class RealLinkMonitorThread extends Thread
{
	private IRealLink realLink;
	private boolean hasErr;

	public RealLinkMonitorThread(IRealLink realLink)
	{
		this.realLink = realLink;
		this.hasErr = false;
	}

	public void reportError()
	{
		synchronized(this)
		{
			hasErr = true;
			notify();
		}
	}

	public void run()
	{
		while(!this.isInterrupted())
		{
			synchronized(this)
			{
				// The flag is checked before waiting, so an error reported while the thread was
				// busy still starts a cycle even though its notify found no waiter.
				if(!hasErr)
				{
					try
					{
						this.wait();
					}
					catch(Exception ex)
					{
						return;
					}
				}
			}
			if(this.isInterrupted()) return;

			reportLinkDown();
			// The flag is cleared before reconnecting, so an error reported during the retries
			// causes another down and up cycle afterwards.
			hasErr = false;
			//check reconnect.
			while(true)
			{
				if(this.isInterrupted()) return;
				if(!reconnect())//connect fail.
				{
					try
					{
						// Pauses PT_ReconnectInterval seconds between failed attempts; an interrupt
						// here ends the thread.
						sleep( Const.PT_ReconnectInterval * 1000);
					}
					catch(InterruptedException e)
					{
						return;
					}
				}
				else
					break;
			}
			if(this.isInterrupted()) return;

			//if relink ok report
			reportLinkUp();
		}
	}
	private boolean reconnect()
	{
		try
		{
			realLink.start();
		}
		catch(LinkException ex)
		{
			return false;
		}
		return true;
	}
	private void reportLinkUp()
	{
		if(realLink.getLinkListener() != null)
		{
			try
			{
				realLink.getLinkListener().linkUp();
			}
			catch(Exception ex)
			{

			}
		}
	}
	private void reportLinkDown()
	{
		if(realLink.getLinkListener() != null)
		{
			try
			{
				realLink.getLinkListener().linkDown();
			}
			catch(Exception ex)
			{

			}
		}
	}
}
