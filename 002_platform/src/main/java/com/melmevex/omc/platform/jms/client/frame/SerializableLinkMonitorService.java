package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.Const;

/**
 * Watches all links from one thread: a change to LinkFail is reported as link down, one back to
 * LinkOk as link up, and a failed link is retried after a countdown of PT_ReconnectInterval.
 */
public class SerializableLinkMonitorService implements Runnable,ILinkMonitorService
{
	private IRealLink[] realLinks;
	private boolean[] needReports;
	private LinkState[] oldState;
	private long[] reconnectCounts;
	private Thread controlThd;

	public SerializableLinkMonitorService()
	{
	}


	public void setRealLinks(IRealLink[] realLinks)
	{
		this.realLinks = realLinks;
		oldState = new LinkState[realLinks.length];
		for(int i = 0; i < oldState.length; i++)
			oldState[i] = LinkState.LinkOk;
		needReports = new boolean[realLinks.length];
		for(int i = 0; i < needReports.length; i++)
			needReports[i] = false;

		reconnectCounts = new long[realLinks.length];
		for(int i = 0; i < reconnectCounts.length; i++)
			reconnectCounts[i] = Const.PT_ReconnectInterval;
	}


	public void reportError(IRealLink realLink)
	{
	}

	public void start()
	{
		controlThd = new Thread(this);
		controlThd.start();
	}

	/**
	 * Goes over the links once a second until stop interrupts the thread.
	 */
	public void run()
	{
		while(true)
		{
			for(int i = 0; i < realLinks.length; i++)
			{
				ILinkListener linkListener = realLinks[i].getLinkListener();

				//first check if there are changes.
				if(realLinks[i].getState() != oldState[i])
				{
					if(linkListener !=null)
					{
						try
						{
							// A change back to LinkOk is reported as link up, any other as link down.
							if(realLinks[i].getState() == LinkState.LinkOk)
								linkListener.linkUp();
							else
								linkListener.linkDown();
							//报告以后重新计时.
							reconnectCounts[i] = Const.PT_ReconnectInterval;
						}
						catch(Exception ex)
						{

						}
					}
					oldState[i] =realLinks[i].getState();
				}

				//check reconnect if state is link_fail.
				if(realLinks[i].getState() == LinkState.LinkFail)
				{
					// Counts passes rather than time; with an interval of 3, start is tried on the
					// third pass that sees LinkFail.
					reconnectCounts[i]--;
					if(reconnectCounts[i] == 0)
					{
						//now we really reconnect
						boolean ok = true;
						try
						{
							realLinks[i].start();
						}
						catch(Exception ex)
						{
							ok = false;
						}

						//如果重连成功报告给client，
						if(ok)
						{
							// Set to LinkOk so the next pass does not report the recovery as another
							// change.
							oldState[i] = LinkState.LinkOk;
							if(linkListener != null)
							{
								try
								{
									linkListener.linkUp();
									//重新计时
									reconnectCounts[i] = Const.PT_ReconnectInterval;
								}
								catch(Exception ex)
								{

								}
							}
						}
						// The counter is reset whether or not the reconnect worked, so a failure waits
						// a full interval again.
						reconnectCounts[i] = Const.PT_ReconnectInterval;
					}
				}
			}
			try
			{
				Thread.sleep(1000);
			}
			catch(InterruptedException ex)
			{
				return;
			}
		}
	}
	public void stop()
	{
		if(controlThd != null)
			controlThd.interrupt();
	}


}
